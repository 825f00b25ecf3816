/*
 * Wraps the provider's MatrixCursor and, on requery, reloads fresh rows through
 * LockerProvider2.loadNewData using the stored account ids before the wrapper's own requery.
 */
package com.v1.v1golf2;

import android.content.ContentProvider;
import android.database.MatrixCursor;

public class MyCursor extends BetterCursorWrapper {

	private ContentProvider mcp = null;
	String V1GA = "";
	String ISA = "";
	
	public MyCursor(MatrixCursor mc, ContentProvider inCp, String inV1GA, String inISA) {
		
		super(mc);
		mcp = inCp;
		V1GA = inV1GA;
		ISA = inISA;
	}

	@Override
	public boolean requery() {
		MatrixCursor mc = LockerProvider2.loadNewData(mcp,V1GA,ISA);
		setInternalCursor(mc);
		return super.requery();
	}

}
