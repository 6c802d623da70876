/*
 * Holds the per-read tables that back-references resolve against. Values, strings and objects are
 * each indexed in the order they were added, so readers must add entries in the same order their
 * indexes were assigned. Child contexts are cached per version number: asking twice for the same
 * version returns the same instance with its accumulated tables.
 */
package app.codec;

import app.types.AliasedObject;

import java.util.ArrayList;
import java.util.Hashtable;

public class ReadContext
{
	private Hashtable<Integer, ReadContext> children;
	private ArrayList values = new ArrayList();
	private ArrayList strings = new ArrayList();
	private ArrayList objects = new ArrayList();
	private int version;
	
	public ReadContext(){}
	
	public ReadContext( int version )
	{
		this();
		this.version = version;
	}
	
	public int getVersion()
	{
		return version;
	}
	
	
	public ReadContext child( int version )
	{
		if( children == null )
		{
			// The map is created lazily on the first child request.
			children = new Hashtable<Integer, ReadContext>();
		}
		
		ReadContext child = children.get( version );
		if( child == null )
		{
			child = new ReadContext( version );
			children.put( version, child );
		}
		return child;

	}
	
	
	public void addValue( AliasedObject value )
	{
		if( values == null )
			values = new ArrayList();
		
		values.add( value );
	}
	
	public void addObject( Object  value )
	{	
		objects.add( value );
	}
	
	public void addString( String  value )
	{	
		strings.add( value );
	}

	
	public Object getObject( int index )
	{
		return objects.get( index );
	}
	
	public AliasedObject getValue( int index )
	{
		return (AliasedObject) values.get( index );
	}
	
	public String getString( int index )
	{
		return (String) strings.get( index );
	}	
}
