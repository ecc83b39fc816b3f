package com.kakao.DortaLorSDK.Engine.DGuidance;

/*
 * Stand-in for the old SDK's route-error detector (it compares the driven track with the route and
 * reports map errors; its rules and server interface are not in the tree). It follows the
 * transaction and reports nothing.
 */
public class RouteDetector {
    public String transId;
    public int checkedCnt;

    public void startWithTransId(String transId) {
        this.transId = transId;
        checkedCnt = 0;
    }

    public void stop() {
        transId = null;
    }

    public void detectRouteErrorWithRgrp(KNRGRP rgrp, KNMapMatching curPos) {
        if (rgrp != null && curPos != null) checkedCnt++;
    }
}
