/*
 * Maps dimension names to integer IDs, one public static field each. The fields are not final, so
 * any code may reassign one, and every later read sees the new value. Each field holds only an ID;
 * the number in a name is not a value read anywhere in this class.
 */
package app.res4;

/**
 * 리소스 관리를 위한 클래스
 */
public final class DimenRes {
    /**
     * Fields run in string order of their names, not numeric order, which is why 103dp precedes
     * 10dp: the character 3 sorts before d. Values rise by exactly one per field, from 2131165463
     * here to 2131165512 at the last.
     */
    public static int teltevio_dimen_103dp = 2131165463;
    public static int teltevio_dimen_10dp = 2131165464;
    public static int teltevio_dimen_11dp = 2131165465;
    public static int teltevio_dimen_12dp = 2131165466;
    public static int teltevio_dimen_13dp = 2131165467;
    public static int teltevio_dimen_140dp = 2131165468;
    public static int teltevio_dimen_14dp = 2131165469;
    public static int teltevio_dimen_151dp = 2131165470;
    public static int teltevio_dimen_15dp = 2131165471;
    public static int teltevio_dimen_16dp = 2131165472;
    public static int teltevio_dimen_17dp = 2131165473;
    public static int teltevio_dimen_180dp = 2131165474;
    public static int teltevio_dimen_18dp = 2131165475;
    public static int teltevio_dimen_19dp = 2131165476;
    /**
     * 1dp sits after 19dp for the same string-order reason. The one-step rise continues here
     * (2131165477 after 2131165476), so position in the list, not the number in the name, tracks
     * the value.
     */
    public static int teltevio_dimen_1dp = 2131165477;
    public static int teltevio_dimen_200dp = 2131165478;
    public static int teltevio_dimen_206dp = 2131165479;
    public static int teltevio_dimen_20dp = 2131165480;
    public static int teltevio_dimen_22dp = 2131165481;
    public static int teltevio_dimen_24dp = 2131165482;
    public static int teltevio_dimen_25dp = 2131165483;
    public static int teltevio_dimen_270dp = 2131165484;
    public static int teltevio_dimen_275dp = 2131165485;
    public static int teltevio_dimen_2dp = 2131165486;
    public static int teltevio_dimen_30dp = 2131165487;
    public static int teltevio_dimen_34dp = 2131165488;
    public static int teltevio_dimen_35dp = 2131165489;
    public static int teltevio_dimen_36dp = 2131165490;
    public static int teltevio_dimen_38dp = 2131165491;
    public static int teltevio_dimen_3dp = 2131165492;
    public static int teltevio_dimen_40dp = 2131165493;
    public static int teltevio_dimen_420dp = 2131165494;
    public static int teltevio_dimen_45dp = 2131165495;
    public static int teltevio_dimen_48dp = 2131165496;
    public static int teltevio_dimen_4dp = 2131165497;
    public static int teltevio_dimen_50dp = 2131165498;
    public static int teltevio_dimen_52dp = 2131165499;
    public static int teltevio_dimen_56dp = 2131165500;
    public static int teltevio_dimen_58dp = 2131165501;
    public static int teltevio_dimen_5dp = 2131165502;
    public static int teltevio_dimen_68dp = 2131165503;
    public static int teltevio_dimen_6dp = 2131165504;
    public static int teltevio_dimen_72dp = 2131165505;
    public static int teltevio_dimen_74dp = 2131165506;
    public static int teltevio_dimen_80dp = 2131165507;
    public static int teltevio_dimen_85dp = 2131165508;
    public static int teltevio_dimen_8dp = 2131165509;
    public static int teltevio_dimen_93dp = 2131165510;
    public static int teltevio_dimen_95dp = 2131165511;
    public static int teltevio_dimen_97dp = 2131165512;
}
