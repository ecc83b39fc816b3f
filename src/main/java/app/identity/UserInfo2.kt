package app.identity

typealias UserInfo2 = UserInfo
