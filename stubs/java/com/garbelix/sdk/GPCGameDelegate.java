// Stand-in for the maker's SDK game delegate: the SDK asks the game for its character and server.
package com.garbelix.sdk;

import com.garbelix.sdk.bean.GPCCharacter;
import com.garbelix.sdk.bean.GPCServerInfo;

public interface GPCGameDelegate {

    GPCCharacter getCharacter();

    GPCServerInfo getServerInfo();
}
