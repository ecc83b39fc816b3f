package net.daum.mf.common;

/**
 * 빌드 설정. Debug, Release, Distribution 구분.
 */
public final class BuildSettings {

    /**
     * Only these three values are recognised. Any other value makes isDebug, isRelease and
     * isDistribution all false, isDev true, and leaves toString without a type name.
     */
    public static final int BUILD_SETTINGS_TYPE_DEBUG = 0;

    public static final int BUILD_SETTINGS_TYPE_RELEASE = 100;

    public static final int BUILD_SETTINGS_TYPE_DISTRIBUTION = 200;

    /**
     * 싱글턴 인스턴스.
     */
    private static volatile BuildSettings instance = null;

    /**
     * 설정 타입.
     */
    private int buildSettingType = BUILD_SETTINGS_TYPE_DISTRIBUTION;

    /**
     * set 여부.
     */
    private boolean alreadySet = false;

    /**
     * 인스턴스 생성을 방지하기 위해 생성자를 private으로 지정.
     */
    private BuildSettings() {
    }

    /**
     * @return the instance
     */
    public static BuildSettings getInstance() {
        // double-checked locking으로 인스턴스를 한 번만 생성한다.
        if (instance == null) {
            synchronized (BuildSettings.class) {
                // Checked again under the lock because another thread may have created the
                // instance after the first check. The volatile field makes the finished object
                // visible to threads that skip the lock.
                if (instance == null) {
                    instance = new BuildSettings();
                }
            }
        }
        return instance;
    }

    /**
     * 현재 빌드 세팅이 debug인지 체크한다.
     * 
     * @return true if build setting is debug, otherwise false
     */
    public final boolean isDebug() {
        return buildSettingType == BUILD_SETTINGS_TYPE_DEBUG;
    }

    /**
     * 현재 빌드 세팅이 release인지 체크한다.
     * 
     * @return true if build setting is release, otherwise false
     */
    public final boolean isRelease() {
        return buildSettingType == BUILD_SETTINGS_TYPE_RELEASE;
    }

    /**
     * 현재 빌드 세팅이 distribution인지 체크한다.
     * 
     * @return true if build setting is distribution, otherwise false
     */
    public final boolean isDistribution() {
        return buildSettingType == BUILD_SETTINGS_TYPE_DISTRIBUTION;
    }

    /**
     * 현재 빌드 세팅이 dev인지 체크한다. distribution이 아니면 개발모드로 본다.
     * 
     * @return true if build setting is dev, otherwise false
     */
    public final boolean isDev() {
        // Release and any unrecognised value also count as dev. Before setBuildSettingType is
        // called the type is distribution, so this returns false.
        return !isDistribution();
    }

    /**
     * 빌드 셋팅을 했는지 리턴한다.
     * 
     * @return true if setted
     */
    public final boolean isSet() {
        return alreadySet;
    }

    /**
     * 설정된 빌드 셋팅 값을 리턴한다.
     * 
     * @return build setting type
     */
    public final int getBuildSettingType() {
        return buildSettingType;
    }

    /**
     * 빌드 셋팅을 한다.
     * 
     * @param buildSettingType BuildSettings#BUILD_SETTINGS_TYPE_*
     */
    public final void setBuildSettingType(final int buildSettingType) {
        // There is no range check and no guard against a second call: the last value wins and
        // isSet stays true.
        this.buildSettingType = buildSettingType;
        alreadySet = true;
    }

    @Override
    public final String toString() {
        StringBuilder result = new StringBuilder();
        result.append("build settings (");
        if (isDebug()) {
            result.append("Debug)");
        } else if (isRelease()) {
            result.append("Release)");
        } else if (isDistribution()) {
            result.append("Distribution)");
        }
        return result.toString();
    }
}
