package com.dratanor.credit.card.mine.bean;

/** 积分规则 (列表行) */
public class ScoreRuleBean {
}
