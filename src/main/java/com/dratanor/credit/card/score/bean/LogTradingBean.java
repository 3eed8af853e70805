package com.dratanor.credit.card.score.bean;

/**
 * 积分兑换记录 (Market/buyGoodLog info[]); the rows read no field of it yet.
 */
public class LogTradingBean {
}
