/*
 * Bean holding a department's headcount for one date, identified only by its department name.
 */
package com.galraren.dynamic.card.ui.main.business.dropdown;

/**
 * How many people of a department are in on a day; equal by department.
 */
public class Department {

	private String department;
	private Integer number;
	private String date;

	/**
	 * Equality ignores number and date, so in a set or as map keys, two entries for one department
	 * on different days or with different counts count as one.
	 */
	@Override
	public boolean equals(Object o) {
		return o instanceof Department && java.util.Objects.equals(department, ((Department) o).department);
	}

	@Override
	public int hashCode() {
		return java.util.Objects.hashCode(department);
	}

	public String getDepartment() {
		return department;
	}

	public void setDepartment(String department) {
		this.department = department;
	}

	public Integer getNumber() {
		return number;
	}

	public void setNumber(Integer number) {
		this.number = number;
	}

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}
}
