package com.belnebex.hbls.update;

// SKELETON (issue 8)
class UpdateInfoParser {

    void parse(String updateInfo) {
    }
}
