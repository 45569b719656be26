package me.raltenor.mysqlapi.util;

public class MySQLTableData  {

	private MySQLDataType dataType;
	private String variable;
	
	public MySQLDataType getDataType() {
		return dataType;
	}
	
	public String getVariable() {
		return variable;
	}
	
	public MySQLTableData(String variable, MySQLDataType dataType) {
		this.variable = variable;
		this.dataType = dataType;
	}
}
