/*
 * A Handler subclass whose only constructor passes a message callback to Handler.
 */
package com.belrotix.zuqiulive.os

import android.os.Handler

class HandlerTask : Handler {
    constructor(callback: Callback) : super(callback) {}
}
