// Stand-in for the maker's SDK context handed to its plug-in stubs (no members are used).
package com.garbelix.sdk.kit.stub;

public interface StubContext {
}
