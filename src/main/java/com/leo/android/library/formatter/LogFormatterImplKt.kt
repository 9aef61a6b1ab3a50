package com.leo.android.library.formatter
