package com.sylafen.KimGiSa.manager;

import com.kakao.DortaLorSDK.Data.Data.KNNaviProperty;
import com.kakao.DortaLorSDK.Engine.DGuidance.KNRGRPContainer;
import com.sylafen.KimGiSa.constants.NaviType;

/**
 * Holds the guidance that is about to start: how it was asked for (a normal or a partner launch),
 * its property and its route container, until MainActivity starts it.
 */
public class NaviManager {
    private static NaviManager instance;

    private NaviType naviType = NaviType.NORMAL;
    private KNNaviProperty property;
    private KNRGRPContainer rgrpContainer;

    public static synchronized NaviManager getInstance() {
        if (instance == null) instance = new NaviManager();
        return instance;
    }

    public NaviType getNaviType() {
        return naviType;
    }

    public void setNaviType(NaviType naviType) {
        this.naviType = naviType;
    }

    public KNNaviProperty getProperty() {
        return property;
    }

    public void setProperty(KNNaviProperty property) {
        this.property = property;
    }

    public KNRGRPContainer getRgrpContainer() {
        return rgrpContainer;
    }

    public void setRgrpContainer(KNRGRPContainer rgrpContainer) {
        this.rgrpContainer = rgrpContainer;
    }

    /** Forgets the pending guidance and goes back to a normal launch. */
    public void clear() {
        naviType = NaviType.NORMAL;
        property = null;
        rgrpContainer = null;
    }
}
