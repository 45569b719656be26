/*
 * Reads column values of one Java type from rows matching a condition, through the shared plugin's
 * sql.query. The constructor turns the given class into a single flag, and the getters then read
 * each column as a string and parse it with that type's valueOf. The cast to Type is unchecked, so
 * the caller must pass the class matching Type. The results go to the consumer from inside the
 * query callback.
 */
package me.raltenor.mysqlapi;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import me.raltenor.mysqlapi.util.MySQLRowData;

public class MySQLGetter<Type> {

	public boolean isValueString = false;
	public boolean isValueBoolean = false;
	public boolean isValueInteger = false;
	public boolean isValueFloat = false;
	public boolean isValueDouble = false;
	public boolean isValueLong = false;
	public boolean isInvalid = false;

	/**
	 * Only these six boxed classes set a flag; any other class, including a primitive one such as
	 * int.class, sets isInvalid, and the getters then pass null.
	 */
	public MySQLGetter(Class<?> clazz) {
		if (clazz == String.class) {
			isValueString = true;
		} else if (clazz == Boolean.class) {
			isValueBoolean = true;
		} else if (clazz == Integer.class) {
			isValueInteger = true;
		} else if (clazz == Float.class) {
			isValueFloat = true;
		} else if (clazz == Double.class) {
			isValueDouble = true;
		} else if (clazz == Long.class) {
			isValueLong = true;
		} else {
			isInvalid = true;
		}
	}

	/*
	 * 
	 * Get data from table with the results of the mysql query only one
	 * 
	 */

	public void getDataFromTable(String table, String row, MySQLRowData<?> condition, Consumer<Type> consumer) {

		String sql = "SELECT * FROM " + table + " " + condition.getConditionCommand() + ";";

		MySQLAPI.getApi().getSql().query(sql, t -> {

			Type type = null;

			try {
				// Each row overwrites type, so the last matching row wins; with no rows the
				// consumer gets null, and a parse error stops the loop, leaving the value read
				// before it.
				while (t.next()) {

					if (isValueString) {

						type = (Type) t.getString(row);

					} else if (isValueBoolean) {

						// Boolean.valueOf gives true only for "true" in any case, so other text or
						// null gives false.
						type = (Type) Boolean.valueOf(t.getString(row));

					} else if (isValueInteger) {

						type = (Type) Integer.valueOf(t.getString(row));

					} else if (isValueFloat) {

						type = (Type) Float.valueOf(t.getString(row));

					} else if (isValueDouble) {

						type = (Type) Double.valueOf(t.getString(row));

					} else if (isValueLong) {

						type = (Type) Long.valueOf(t.getString(row));
					}
				}
			} catch (NumberFormatException | SQLException e) {
				e.printStackTrace();
			}

			consumer.accept(type);
		});
	}

	/*
	 * 
	 * Get data from table for each given row name with the results of the mysql query list
	 * 
	 */
	
	public void getDatasFromTable(String table, String[] row, MySQLRowData<?> condition, Consumer<List<Type>> consumer) {

		String sql = "SELECT * FROM " + table + " " + condition.getConditionCommand() + ";";

		MySQLAPI.getApi().getSql().query(sql, t -> {

			List<Type> list = new ArrayList<>();

			for (String s : row) {
				
				Type type = null;
				
				try {
					// Rewinds the result set once per column name, which needs a scrollable result
					// set; otherwise SQLException is printed and that entry stays null.
					t.beforeFirst();
					while (t.next()) {

						if (isValueString) {

							type = (Type) t.getString(s);

						} else if (isValueBoolean) {

							type = (Type) Boolean.valueOf(t.getString(s));

						} else if (isValueInteger) {

							type = (Type) Integer.valueOf(t.getString(s));

						} else if (isValueFloat) {

							type = (Type) Float.valueOf(t.getString(s));

						} else if (isValueDouble) {

							type = (Type) Double.valueOf(t.getString(s));

						} else if (isValueLong) {

							type = (Type) Long.valueOf(t.getString(s));
						}
					}
				} catch (NumberFormatException | SQLException e) {
					e.printStackTrace();
				}

				// One entry per requested name, in the given order, holding the last row's value
				// or null.
				list.add(type);
			}

			consumer.accept(list);
		});
	}
}
