/*
 * Package-private interface that only redeclares toString for error report objects.
 */
package com.bratenor.infra.ers;

interface IErrorReport {
    public String toString();

}
