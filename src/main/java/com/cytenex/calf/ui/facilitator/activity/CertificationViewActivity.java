package com.cytenex.calf.ui.facilitator.activity;

/**
 * Shows one certificate. Its callers hand over the certificate's title and address as FileName and
 * FileUrl, and it is shown like any attachment that is not part of a course component: nothing is
 * recorded.
 */
public class CertificationViewActivity extends AttachmentDetailActivity {
}
