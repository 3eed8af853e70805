/*
 * Declares an empty bean type with no fields or methods.
 */
package com.dratanor.credit.card.raise.bean;

public class CreditCardBean {

}
