/*
 * Three non-final static int values, read by field name, not consecutive.
 */
package app.form.res;

public final class InputViewIds
{
  
  public static int et_input = 2131362500;
  
  public static int iv_loading = 2131362737;
  
  public static int til_input = 2131363753;
}
