package app.route2

/** 주행 리소스의 이름과 URL. */
data class DriveResource(val name: String = "", val url: String = "")
