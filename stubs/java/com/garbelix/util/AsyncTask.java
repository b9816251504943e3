// Stand-in for the maker's SDK AsyncTask: GlobalApplication loads the class early by name; no member of it is called.
package com.garbelix.util;

public class AsyncTask {
}
