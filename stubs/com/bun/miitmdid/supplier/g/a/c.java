package com.bun.miitmdid.supplier.g.a;

/** Empty stand-in for a class of the MSA SDK that b names; its real code is not to be had. */
public class c {
}
