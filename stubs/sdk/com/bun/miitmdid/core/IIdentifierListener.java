/* Stand-in: the MSA (Mobile Security Alliance) device-id (OAID) SDK (not served here). Only the members that the app calls; every device is reported as not supported. */
package com.bun.miitmdid.core;

import com.bun.miitmdid.supplier.IdSupplier;

public interface IIdentifierListener {
    void OnSupport(boolean isSupport, IdSupplier supplier);
}
