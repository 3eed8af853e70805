/*
 * Empty model type with no fields or behavior, so it carries no data.
 */
package com.dratanor.credit.card.mine.bean;

public class ArticleModelBean {
}
