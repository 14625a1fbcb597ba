// Stand-in for the maker's ad SDK (com.quatatec.unitionadbase.impl.SimpleWindowViewListener):
// window events of an AllianceTemporaryView; override what you need.
package com.quatatec.unitionadbase.impl;

public class SimpleWindowViewListener {

    /** The placeholder left its window for good: release the network's ad here. */
    public void onDestroy() {
    }
}
