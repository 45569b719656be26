package me.raltenor.mysqlapi.util;

public class MySQLRowData<T> {

	private String rowName;
	private T rowContent;

	public MySQLRowData(String rowName, T rowContent) {
		this.rowName = rowName;
		this.rowContent = rowContent;
	}

	public String getRowName() {
		return rowName;
	}

	public T getRowContent() {
		return rowContent;
	}

	public String getConditionCommand() {
		// Escape the content so it stays inside the single-quoted SQL literal
		String content = String.valueOf(rowContent).replace("\\", "\\\\").replace("'", "''");
		return "WHERE " + rowName + "='" + content + "'";
	}
}
