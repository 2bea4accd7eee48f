/*
 * Public class with an empty body: it carries no state and defines no methods.
 */
package valnotor.com.supplychain.http.task.five.entity;

public class ReviewOrderCategoryParams {
}
