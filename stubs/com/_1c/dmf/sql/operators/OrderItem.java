/* Stand-in for the SQL framework: an ORDER BY item. */
package com._1c.dmf.sql.operators;

import com._1c.dmf.sql.SqlExpression;

public class OrderItem extends SqlExpression {

	public OrderItem(SqlExpression expression) {
		super(expression.getSql(), expression.getParameters());
	}

}
