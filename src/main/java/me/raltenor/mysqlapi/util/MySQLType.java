/*
 * Maps value kinds to MySQL column types; BOOLEAN uses VARCHAR(5), wide enough for the text
 * "false".
 */
package me.raltenor.mysqlapi.util;

public enum MySQLType {
	STRING("VARCHAR(100)"),
	INTEGER("INTEGER"),
	DOUBLE("DOUBLE"),
	BOOLEAN("VARCHAR(5)"),
	FLOAT("FLOAT"),
	LONG("BIGINT"),
	BYTE("TINYINT");

	private String mysqlCommand;

	MySQLType(String mysqlCommand) {
		this.mysqlCommand = mysqlCommand;
	}

	public String getMysqlCommand() {
		return mysqlCommand;
	}
}
