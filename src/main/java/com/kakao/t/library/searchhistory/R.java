package com.kakao.t.library.searchhistory;

public final class R {
  private R() {}

  public static final class id {
    private id() {}

    public static int check = 2131362153;

    public static int delete = 2131362309;

    public static int destination_dot = 2131362338;

    public static int destination_text = 2131362363;

    public static int histories = 2131362619;

    public static int origin_dot = 2131363229;

    public static int origin_text = 2131363230;

    public static int subtitle = 2131363518;

    public static int title = 2131363767;

    public static int tv_header = 2131363917;
  }

  public static final class layout {
    private layout() {}

    public static int fragment_search_history_manage = 2131558569;

    public static int route_history_container_item = 2131558875;

    public static int route_history_manage_item = 2131558876;

    public static int search_history_header = 2131558885;

    public static int search_history_manage_item = 2131558886;
  }
}
