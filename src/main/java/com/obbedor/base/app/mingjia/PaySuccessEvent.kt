package com.obbedor.base.app.mingjia

/** Posted when a membership payment has been recorded as paid. */
class PaySuccessEvent
