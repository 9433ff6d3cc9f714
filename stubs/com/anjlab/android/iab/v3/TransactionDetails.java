// Stand-in for the in-app billing library's purchase record: the stand-in billing never makes one.
package com.anjlab.android.iab.v3;

public class TransactionDetails {
}
