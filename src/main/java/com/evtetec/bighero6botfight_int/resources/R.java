package com.evtetec.bighero6botfight_int.resources;

/**
 * Helper class for managing unity resources.
 */
public final class R {

	// No public constructor
	private R() {
	}


    /**
     * Values that can be accessed.
     */
    public final static class string {

    	// No public constructor
        private string() {
        }

	    /**
	     * App name.
	     */
	    public final static int app_name = 0x7f020000;

    }

}
