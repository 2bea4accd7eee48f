/*
 * Declares a public class whose body holds no fields or methods.
 */
package valnotor.com.supplychain.http.task.five.entity;

public class ReviewOrderCategoryBean {
}
