/*
 * Declares another empty package-private class with no members.
 */
package com.v1.v1golf2.library;

class V1GAImporterEmptyLeftover 
	{
}
