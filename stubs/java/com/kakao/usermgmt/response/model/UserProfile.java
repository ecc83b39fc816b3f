// Stand-in for the old Kakao account SDK (com.kakao.auth / network / usermgmt, which no registry here serves).
// It is not that SDK: sign-in is not rebuilt. No session ever opens; every request answers "not logged in".
package com.kakao.usermgmt.response.model;

public class UserProfile {
    private static UserProfile cached;
    private final long id;

    public UserProfile(long id) {
        this.id = id;
    }

    public long getId() {
        return id;
    }

    public void saveUserToCache() {
        cached = this;
    }

    public static UserProfile loadFromCache() {
        return cached;
    }
}
