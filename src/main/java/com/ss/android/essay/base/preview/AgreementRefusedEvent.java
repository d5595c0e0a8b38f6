package com.ss.android.essay.base.preview;

/**
 * Posted (sticky) when the user refuses the user agreement.
 */
public class AgreementRefusedEvent implements BaseEvent {
}
