/*
 * Builds a CREATE TABLE IF NOT EXISTS statement as text: the constructor writes the header, each
 * addColumn call appends one column definition, and build closes the parenthesis and returns the
 * string. Names, types, defaults and references are appended verbatim without quoting.
 */
package com.dradatro.android.common.util;

public class TableBuilder
{
    int columnCount = 0;
    StringBuilder sql = new StringBuilder();

    public TableBuilder(String tableName)
    {
        columnCount = 0;
        appendTableHeader(tableName);
    }

    private TableBuilder appendTableHeader(String tableName)
    {
        sql.append("CREATE TABLE IF NOT EXISTS ");
        sql.append(tableName);
        sql.append(" ( ");
        return this;
    }

    public String build()
    {
        // Each call appends another closing parenthesis, so build must be called once, after the
        // last column.
        sql.append(")");
        return sql.toString();
    }

    public TableBuilder addColumn(String columnName, String dataType)
    {
        return addColumn(columnName, dataType, false, false, null);
    }

    public TableBuilder addNumericColumn(String columnName, String defaultValue)
    {
        return addColumn(columnName, "NUMERIC", false, false, defaultValue);
    }

    public TableBuilder addColumn(String columnName, String dataType, boolean isPrimaryKey, boolean isAutoIncrement, String defaultValue)
    {
        return addColumn(columnName,dataType,isPrimaryKey,isAutoIncrement,defaultValue,null);
    }

    public TableBuilder addColumn(String columnName, String dataType,
                                  boolean isPrimaryKey, boolean isAutoIncrement, String defaultValue,String foreignKey)
    {
        // Example: table t with addColumn("_id", "INTEGER", true, true, null) then
        // addNumericColumn("n", "0") yields CREATE TABLE IF NOT EXISTS t (  _id INTEGER PRIMARY
        // KEY AUTOINCREMENT, n NUMERIC DEFAULT 0).
        if (columnCount > 0)
        {
            sql.append(",");
        }
        columnCount++;
        sql.append(" ");
        sql.append(columnName);
        sql.append(" ");
        sql.append(dataType);

        if (isPrimaryKey)
        {
            sql.append(" ");
            sql.append("PRIMARY KEY");
        }
        if (isAutoIncrement)
        {
            sql.append(" ");
            sql.append("AUTOINCREMENT");
        }
        if(defaultValue != null)
        {
            sql.append(" DEFAULT ");
            sql.append(defaultValue);
        }
        if(foreignKey != null)
        {
            sql.append(" REFERENCES ");
            sql.append(" ");
            sql.append(foreignKey);
        }

        return this;
    }

}
