/*
 * Names the integer category codes for field types; the same numbers appear as literals in Dozer's
 * field classification.
 */
package com.sellatia.dozer;

interface FieldType {
    int FIELD_TYPE_BOOLEAN = 11;
    int FIELD_TYPE_BYTE = 12;
    int FIELD_TYPE_CHAR = 6;
    int FIELD_TYPE_COLLECTION = 9;
    int FIELD_TYPE_DOUBLE = 4;
    int FIELD_TYPE_FLOAT = 3;
    int FIELD_TYPE_INT = 1;
    int FIELD_TYPE_LONG = 2;
    int FIELD_TYPE_MAP = 8;
    int FIELD_TYPE_OBJECT = 10;
    int FIELD_TYPE_SHORT = 5;
    int FIELD_TYPE_STRING = 7;
}
