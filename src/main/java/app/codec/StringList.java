/*
 * Ordered list of strings with flags and a name; get casts each stored item back to String.
 */
package app.codec;

import java.util.ArrayList;

class StringList
{
	ArrayList items = new ArrayList();
	boolean externalizable;
	boolean dynamic;
	String name;

	public int size()
	{
		return items.size();
	}

	public String get(int i)
	{
		return (String) items.get(i);
	}

	public void add(String string)
	{
		items.add(string);
	}

}
