/*
 * Runs on the main thread after tags are saved: it flags destinations for reload in
 * DestinationManager, then closes the registration screen.
 */
package com.sylafen.KimGiSa.activity;

import com.sylafen.KimGiSa.manager.DestinationManager;

final class TagRegistActivity$1$1$1 implements Runnable {
	final TagRegistActivity$1$1 owner;
	
    TagRegistActivity$1$1$1(final TagRegistActivity$1$1 owner) {
		this.owner = owner;
		
	}
    
    @Override
    	public final void run() {
    		DestinationManager.getInstance().setIsNeedReload(true);
            owner.owner.activity.finish();
    	}
}
