/*
 * Callback carrying an item position, an operation name and an address string.
 */
package com.dratanor.credit.card.score;

public interface OnAddressListener {
    void operate(int position, String operate, String address);
}
