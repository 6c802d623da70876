/*
 * Turns the ResultSetSource's result set into a list holding one map per remaining row, keyed by
 * column label, and writes that list with Serializer.write. Reading moves the cursor to the end,
 * so the same source yields no rows a second time. An SQLException is logged and a FaultInfo is
 * written instead, so no partial list goes out.
 */
package app.serial.types;

import app.fault.FaultInfo;
import app.mapping.NamedMap;
import app.serial.SerializationOutput;
import app.serial.Serializer;
import app.serial.ValueWriter;
import app.log.Log2;
import app.log.LogCategory;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;

public class ResultSetSerializer implements ValueWriter
{
  public void write( Object trgValue, SerializationOutput output )
  {
    ResultSetSource wrapper = (ResultSetSource)trgValue;

    try
    {
      ArrayList result = new ArrayList();

      String[] columnNames = new String[ wrapper.resultSet.getMetaData().getColumnCount() ];

      for( int i = 0; i < columnNames.length; i++ )
        columnNames[i] = wrapper.resultSet.getMetaData().getColumnName( i + 1 );

      while( wrapper.resultSet.next() )
      {
        HashMap row = new HashMap();

        for( int i = 0; i < wrapper.resultSet.getMetaData().getColumnCount(); i++ )
        {
          // JDBC column indexes start at 1; two columns with the same label leave only the later
          // value in the row map.
          row.put( wrapper.resultSet.getMetaData().getColumnLabel( i + 1 ), wrapper.resultSet.getObject( i + 1 ) );
        }

        // A null type name gives plain maps; any other name wraps each row in a NamedMap carrying
        // that name.
        if( wrapper.typeName == null )
          result.add( row );
        else
          result.add( new NamedMap( wrapper.typeName, row ) );
      }

      Serializer.write( result, output );
    }
    catch( SQLException e )
    {
      if( Log2.isEnabled( LogCategory.ERROR ) )
        Log2.log( LogCategory.ERROR, "Unable to convert java.sql.ResultSet to weborb.types.TypedObject" );

      // a fault is written in place of the rows, as ResultSetWriter does
      Serializer.write( new FaultInfo( "unable to serialize result set", e ), output );
    }
  }

  public boolean isDeferred()
  {
    return true;
  }
}
