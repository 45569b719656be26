/*
 * Pairs a column name with its MySQLType; createTable writes each pair as "name TYPE" in the
 * column list.
 */
package me.raltenor.mysqlapi.util;

public class MySQLTableData  {

	private MySQLType dataType;
	private String variable;
	
	public MySQLType getDataType() {
		return dataType;
	}
	
	public String getVariable() {
		return variable;
	}
	
	public MySQLTableData(String variable, MySQLType dataType) {
		this.variable = variable;
		this.dataType = dataType;
	}
}
