/*
 * Three selection modes: single choice, multiple choice, or none.
 */
package com.dratanor.credit.card.time.cons;

public enum DPMode {
    /**
     *  单选模式
     */
    SINGLE,
    /**
     *  多选模式
     */
    MULTIPLE,

    /**
     *  没有选择模式
     */
    NONE
}
