/*
 * Maps six value kinds to MySQL column type strings returned by getMysqlCommand.
 */
package me.raltenor.mysqlapi.util;

public enum MySQLDataType {
	STRING("VARCHAR(100)"),
	INTEGER("INTEGER"),
	DOUBLE("DOUBLE"),
	BOOLEAN("BOOLEAN"),
	LONG("LONG"),
	FLOAT("FLOAT");
	
	private String mysqlCommand;

	MySQLDataType(String mysqlCommand) {
		this.mysqlCommand = mysqlCommand;
	}

	public String getMysqlCommand() {
		return mysqlCommand;
	}
}
