/*
 * Stand-in for the OAID SDK's listener (com.bun.supplier.IIdentifierListener).
 */
package com.bun.supplier;

public interface IIdentifierListener {
    void OnSupport(boolean supported, IdSupplier supplier);
}
