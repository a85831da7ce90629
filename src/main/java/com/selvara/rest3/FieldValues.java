package com.selvara.rest3;

import android.text.TextUtils;

import hirondelle.date4j.DateTime;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/***
 * A FieldValues object can be seen as a specialized NSDictionary object (NOT
 * TRUE ANYORE: WILL ACCEPT basic types) that is used to abstract JSON content.
 * 
 * FieldValues behaves as a normal string-to-object dictionary, and converts it'self to any
 * type it contains when it is needed.
 * 
 *
 */
public final class FieldValues {

  public FieldValues() {
  }
  
  
  /***
   * Creates a FieldValues holding a copy of the content of another FieldValues.
   * 
   * @param values the object to copy
   */
  public FieldValues(FieldValues values) {
    // Field initializers run before this body, so the maps declared at the bottom of the class
    // already exist here. The copy is shallow: nested FieldValues and lists are shared with the
    // source.
    putAll(values);
  }
  
  public boolean containsKey(String key) {
    return this.values.containsKey(key);
  }
  
  /* (non-Javadoc)
   * @see java.lang.Object#equals(java.lang.Object)
   */
  @Override
  public boolean equals(Object o) {
    if (o == null)
      return false;
    if (!(o instanceof FieldValues))
      return false;
    FieldValues other = (FieldValues)o;
    // Two objects with the same values but different tags, such as Integer 1 and Long 1, are not
    // equal. Boxed Integer and Long never compare equal anyway.
    return other.values.equals(this.values) && other.types.equals(this.types);
  }
  
  public Object get(String key) {
    return values.get(key);
  }
  
  /***
   * Stores a null value under the associated key.
   * 
   * @param key
   */
  public void putNull(String key) {
    // The key stays present with type NULL. containsKey returns true, isNull returns true, and the
    // getters return null, just as they do for a missing key.
    values.put(key, null);
    types.put(key, ValueType.NULL);
  }

  /***
   * Stores a String under the associated key.
   *
   * @param key
   * @param value
   */
  public void put(String key, String value) {
    // Each typed setter maps a null argument to putNull, so an entry typed STRING (or any other
    // typed setter's type) never holds a null.
    if (value == null) {
      putNull(key);
      return;
    }
    values.put(key, value);
    types.put(key, ValueType.STRING);
  }
  
  /***
   * Merges the content of <i>values</i> into this FieldValues object
   *
   * @param values the object to merge
   */
  public void putAll(FieldValues values) {
    // The two maps must stay in step. Every key in values has exactly one ValueType in types, and
    // every getter dispatches on that type.
    this.values.putAll(values.values);
    this.types.putAll(values.types);
  }


  /***
   * Stores a Byte under the associated key. if value is nil
   * stores a null under the associated key.
   * 
   * @param key
   * @param value
   */
  public void put(String key, Byte value) {
    if (value == null) {
      putNull(key);
      return;
    }
    values.put(key, value);
    types.put(key, ValueType.BYTE);
  }

  /***
   * Stores a Short under the associated key. If value is nil
   * stores a null under the associated key.
   * 
   * @param key
   * @param value
   */
  public void put(String key, Short value) {
    if (value == null) {
      putNull(key);
      return;
    }
    values.put(key, value);
    types.put(key, ValueType.SHORT);
  }

  /***
   * Stores a Integer under the associated key. If value is nil
   * stores a null under the associated key.
   * 
   * @param key
   * @param value
   */
  public void put(String key, Integer value) {
    if (value == null) {
      putNull(key);
      return;
    }
    values.put(key, value);
    types.put(key, ValueType.INTEGER);
  } 
  
  /***
   * Stores a Long under the associated key. If value is nil
   * stores a null under the associated key.
   * 
   * @param key
   * @param value
   */
  public void put(String key, Long value) {
    if (value == null) {
      putNull(key);
      return;
    }
    values.put(key, value);
    types.put(key, ValueType.LONG);
  }
  
  /***
   * Stores a Float under the associated key. If value is nil
   * stores a null under the associated key.
   * 
   * @param key
   * @param value
   */
  public void put(String key, Float value) {
    if (value == null) {
      putNull(key);
      return;
    }
    values.put(key, value);
    types.put(key, ValueType.FLOAT);
  }  
  
  /***
   * Stores a Double value under the associated key. If value is nil
   * stores a null under the associated key.
   * 
   * @param key
   * @param value
   */
  public void put(String key, Double value) {
    if (value == null) {
      putNull(key);
      return;
    }
    values.put(key, value);
    types.put(key, ValueType.DOUBLE);
  }  

  /**
   * Stores a Boolean value under the associated key. If value is nil
   * stores a null under the associated key.
   * 
   * @param key the key under which is stored the boolean
   * @param value the boolean to store
   */
  public void put(String key, Boolean value) {
    if (value == null) {
      putNull(key);
      return;
    }
    values.put(key, value);
    types.put(key, ValueType.BOOLEAN);
  }  

  /***
   * Stores a byte array under the associated key.
   * 
   * Null arrays will be stored as null.
   * 
   * @param key the key under which the byte array will be stored.
   * @param value the byte[] to store
   */
  public void put(String key, byte[] value) {
    if (value == null) {
      putNull(key);
      return;
    }
    values.put(key, value);
    types.put(key, ValueType.BYTE_ARRAY);
  }  

  /***
   * Stores a Resource under the associated key.
   * 
   * @param key
   * @param value
   */
  public void put(String key, Resource value) {
    if (value == null) {
      putNull(key);
      return;
    }
    values.put(key, value);
    types.put(key, ValueType.RESOURCE);
  }
  
  /***
   * Retrieves a Resource value that was previously stored with the specified
   * <i>key</i>.
   * 
   * @param key
   * @return the Resource object, or null if entry is not found
   * @throws ConversionError in case of un-convertible value
   */
  public Resource getAsResource(String key) throws ConversionError {
    if (!containsKey(key)) {
      return null;
    }
    ValueType type = this.types.get(key);
    switch (type) {
      case BYTE_ARRAY:
      case BYTE:
      case STRING:
      case SHORT:
      case INTEGER:
      case LONG:
      case FLOAT:
      case DOUBLE:
      case BOOLEAN:
      case OBJECT_ARRAY:
      case RESOURCE_ARRAY:
      case OBJECT:
        throw new ConversionError(ValueType.RESOURCE, type, key);
      case NULL: return null;
      // The stored instance is returned, not a copy.
      case RESOURCE: return (Resource) this.values.get(key);
    }
    // Every ValueType is listed above, so this line is reached only if a constant is added without
    // a matching case.
    throw new IllegalStateException(String.format("can't convert value of type %s to %s for key %s", type, ValueType.RESOURCE, key));
  }
  
  /***
   * Retrieves a <i>mandatory</i> Resource value from the specified <i>key</i>
   * 
   * @param key
   * @return the parsed Resource object
   * @throws ConversionError in case of un-convertible value, or missing key
   */
  public Resource getAsRequiredResource(String key) throws ConversionError {
    // ConversionError is thrown both for a missing key and for a stored NULL.
    Resource value = getAsResource(key);
    if (value == null)
      throw new ConversionError(key, "value is missing (null)");
    return value;
  }
  
  /***
   * Stores a FieldValues object (object) under the associated key.
   * 
   * @param key
   * @param value
   */
  public void put(String key, FieldValues value) {
    if (value == null) {
      putNull(key);
      return;
    }
    values.put(key, value);
    types.put(key, ValueType.OBJECT);
  }  
  
  /***
   * Retrieves a FieldValues object value from the specified <i>key</i>.
   * 
   * @param key
   * @return the FieldValues object, or null if entry is not found (key not 
   *         found does not mean an error)
   * @throws ConversionError in case of un-convertible value
   */
  public FieldValues getAsFieldValues(String key) throws ConversionError {
 // null value: return null
    if (!containsKey(key)) {
      return null;
    }
    ValueType type = this.types.get(key);
    switch (type) {
      case BYTE_ARRAY:
      case BYTE:
      case STRING:
      case SHORT:
      case INTEGER:
      case LONG:
      case FLOAT:
      case DOUBLE:
      case BOOLEAN:
      case OBJECT_ARRAY:
      case RESOURCE_ARRAY:
      case RESOURCE:
        throw new ConversionError(ValueType.OBJECT, type, key);
      case NULL: return null;
      // The stored instance is returned, not a copy. Changes made through it show up in this
      // object.
      case OBJECT: return (FieldValues)this.values.get(key);
    }
    throw new IllegalStateException(String.format("can't convert value of type %s to %s for key %s", type, ValueType.OBJECT, key));
  }  
  
  /***
   * Stores an array of object (object) under the associated key.
   * 
   * @param key
   * @param values
   */
  public void putValues(String key, List<FieldValues> values) {
    if (values == null) {
      putNull(key);
      return;
    }
    this.values.put(key, values);
    this.types.put(key, ValueType.OBJECT_ARRAY);
  } 
  
  /***
   * Retrieves an array of objects (object) that were stored with the specified
   * <i>key</i>.
   * 
   * @param key
   * @return the array of objects. They may be 0 values. null if no value was found (note: key not found may not be an error)
   * @throws ConversionError in case of un-convertible value
   */
  public List<FieldValues> getAsValuesArray(String key) throws ConversionError {
    // null value: return null
    if (!containsKey(key))
      return null;
    
    ValueType type = this.types.get(key);

    switch (type) {
      case NULL:
        return null;
      case RESOURCE_ARRAY:
      case STRING:
      case BYTE:
      case BYTE_ARRAY:
      case SHORT:
      case INTEGER:
      case LONG:
      case FLOAT:
      case DOUBLE:
      case BOOLEAN:
      case OBJECT:
      case RESOURCE:
        throw new ConversionError(ValueType.OBJECT_ARRAY, type, key);
      case OBJECT_ARRAY: {
        final List<FieldValues> objects = (List<FieldValues>) this.values.get(key);
        if (objects != null) {
          // A new list is returned, but its elements are the stored FieldValues instances.
          // Reordering the list is local, while editing an element is not.
          List<FieldValues> copy = new ArrayList<FieldValues>(objects.size());
          for (FieldValues value : objects) {
            copy.add(value);
          }
          return copy;
        } else
          return null;
      }
    }
    throw new IllegalStateException(String.format("can't convert value of type %s to %s for key %s", type, ValueType.OBJECT_ARRAY, key));
  }
  
  /***
   * Stores an array of Resource object under the associated key.
   * 
   * @param key
   * @param values
   */
  public void putResourceArray(String key, List<Resource> values) {
    if (values == null) {
      putNull(key);
      return;
    }
    this.values.put(key, values);
    this.types.put(key, ValueType.RESOURCE_ARRAY);
  } 
  
  /***
   * Retrieves an array of Resources that were stored with the specified
   * <i>key</i>.
   * 
   * @param key
   * @return the readable Resource objects
   * @throws ConversionError in case of un-convertible value
   */
  public List<Resource> getAsResourceArray(String key) throws ConversionError {
    // null value: return null
    if (!containsKey(key))
      return null;
    
    ValueType type = this.types.get(key);

    switch (type) {
      case NULL:
        return null;
      case RESOURCE_ARRAY:
        // The stored list itself is returned, so changes made to it affect this object.
        return (List<Resource>)this.values.get(key);
      case STRING:
      case BYTE:
      case BYTE_ARRAY:
      case SHORT:
      case INTEGER:
      case LONG:
      case FLOAT:
      case DOUBLE:
      case BOOLEAN:
      case OBJECT_ARRAY:
      case OBJECT:
      case RESOURCE:
        throw new ConversionError(ValueType.RESOURCE_ARRAY, type, key);
    }
    throw new IllegalStateException(String.format("can't convert value of type %s to %s for key %s", type, ValueType.RESOURCE_ARRAY, key));
  }  
  
  
  public void remove(String key) {
    // Both maps are cleared together so that the key-for-key pairing holds. A missing key is a
    // no-op.
    this.values.remove(key);
    this.types.remove(key);
  }

  public String getAsString(String key) throws ConversionError {
    // null value: return null
    if (!containsKey(key))
      return null;
    
    ValueType type = this.types.get(key);
    switch (type) {
      case NULL:
        return null;
      case STRING:
        return (String) get(key);
      case BYTE:
      case BYTE_ARRAY:
      case SHORT:
      case INTEGER:
      case LONG:
      case FLOAT:
      case DOUBLE:
      case BOOLEAN:
        // Numbers and booleans are rendered with String.valueOf. For example, Double 2.0 gives
        // "2.0". A byte[] gives the array's identity string, not its contents.
        return String.valueOf(get(key));
      case RESOURCE_ARRAY:
      case OBJECT_ARRAY:
      case OBJECT:
      case RESOURCE:
        throw new ConversionError(ValueType.STRING, type, key);
    }
    throw new IllegalStateException(String.format("can't convert value of type %s to %s for key %s", type, ValueType.STRING, key));
  }
  

  public String getAsString(String key, String defaultValue) throws ConversionError {
    String o = getAsString(key);
    // defaultValue replaces only a missing key or a NULL value. An empty string is returned as it
    // is.
    return o != null ? o : defaultValue;
  }
  
  /***
   * Same as {@link #getAsRequiredString(String)}.
   * 
   * @param key the associated key.
   * @throws ConversionError if the key is missing, the value is null or the value is an empty string
   * @return the mandatory string
   */
  @Deprecated
  public String getAsNonEmptyString(String key) throws ConversionError {
    return getAsRequiredString(key);
  }
  
  /**
   * Get a required String, that can't be zero-length at all. This method does NOT trim leading or trailing spaces,
   * it complains when either the key is missing, the value is null or the value is an empty string.
   * @param key the key whose String is requested.
   * @throws ConversionError if the key is missing, the value is null or the value is an empty string
   * @return the mandatory string
   */
  public String getAsRequiredString(String key) throws ConversionError {
    String value = getAsString(key);
    // TextUtils.isEmpty is true for null or zero length. Whitespace-only strings pass.
    if (TextUtils.isEmpty(value))
      throw new ConversionError(key, "value is empty (null or 0-length)");
    return value;
  }

  public Long getAsLong(String key) throws ConversionError {
    if (!containsKey(key))
      return null;
    ValueType type = this.types.get(key);
    Object value = get(key);
    switch (type) {
      case NULL:
        return null;
      case STRING:
        // A non-numeric string makes Long.valueOf throw NumberFormatException. That exception is
        // unchecked and is not wrapped in a ConversionError.
        return Long.valueOf((String) value);
      case RESOURCE_ARRAY:
      case BYTE_ARRAY:
      case BYTE:
      case OBJECT_ARRAY:
      case OBJECT:
      case RESOURCE:
        throw new ConversionError(ValueType.LONG, type, key);
      case BOOLEAN:
        throw new ConversionError(ValueType.LONG, type, key);
      case SHORT: return ((Short)value).longValue();
      case INTEGER: return ((Integer)value).longValue();
      case LONG: return ((Long)value).longValue();
      // Fractional values are truncated toward zero. For example, 2.9 gives 2, and -2.9 gives -2.
      case FLOAT: return ((Float)value).longValue();
      case DOUBLE: return ((Double)value).longValue();
    }
    throw new IllegalStateException(String.format("unexpected type for %s", value));
  }
  
  /**
   * Get a required Long value from the specified <b>key</b>.
   * The key must exist and the value must be non-null.
   * @param key the key whose long value must be retrieved
   * @return the converted long value
   * @throws ConversionError if the key is missing, or null, or a type conversion may not occur.
   */
  public Long getAsRequiredLong(String key) throws ConversionError {
    // ConversionError is thrown both for a missing key and for a stored NULL.
    Long value = getAsLong(key);
    if (value == null)
      throw new ConversionError(key, "value is missing (null)");
    return value;
  }

  public Integer getAsInteger(String key) throws ConversionError {
    // null value: return null
    if (!containsKey(key))
      return null;
    
    Object value = get(key);
    ValueType type = this.types.get(key);
    switch (type) {
      case NULL:
        return null;
      case RESOURCE_ARRAY:
      case BYTE:
      case BYTE_ARRAY:
      case BOOLEAN:
      case OBJECT_ARRAY:
      case OBJECT:
      case RESOURCE:
        throw new ConversionError(ValueType.INTEGER, type, key);
      case STRING: {
        try {
          // Parse failures are wrapped in a ConversionError, with the NumberFormatException kept
          // as the cause.
          return Integer.parseInt((String)value);
        } catch (NumberFormatException e) {
          throw new ConversionError(ValueType.INTEGER, type, key, e);
        }
      }
      case SHORT: return ((Short)value).intValue();
      case INTEGER: return ((Integer)value).intValue();
      // Narrowing keeps the low 32 bits. For example, 4294967297L gives 1.
      case LONG: return ((Long)value).intValue();
      // Float-to-int conversion truncates, clamps out-of-range values to Integer.MIN_VALUE or
      // Integer.MAX_VALUE, and maps NaN to 0.
      case FLOAT: return ((Float)value).intValue();
      case DOUBLE: return ((Double)value).intValue();
    }
    throw new IllegalStateException(String.format("can't convert value of type %s to %s for key %s", type, ValueType.INTEGER, key));
  }
  
  public Short getAsShort(String key) throws ConversionError {
    // null value: return null
    if (!containsKey(key))
      return null;
    
    Object value = get(key);
    ValueType type = this.types.get(key);
    switch (type) {
      case NULL:
        return null;
      case RESOURCE_ARRAY:
      case BYTE:
      case BYTE_ARRAY:
      case BOOLEAN:
      case OBJECT_ARRAY:
      case OBJECT:
      case RESOURCE:
        throw new ConversionError(ValueType.SHORT, type, key);
      case STRING: return Short.parseShort((String)value); 
      case SHORT: return (Short)value;
      // Narrowing keeps the low 16 bits. For example, 70000 gives 4464.
      case INTEGER: return ((Integer)value).shortValue();
      case LONG: return ((Long)value).shortValue();
      case FLOAT: return ((Float)value).shortValue();
      case DOUBLE: return ((Double)value).shortValue();
    }
    throw new IllegalStateException(String.format("can't convert value of type %s to %s for key %s", type, ValueType.SHORT, key));
  }
  
  public Byte getAsByte(String key) throws ConversionError {
    if (containsKey(key))
      throw new RuntimeException("Stub!");
    return null;
  }

  public Double getAsDouble(String key) throws ConversionError {
    // null value: return null
    if (!containsKey(key))
      return null;
    
    Object value = get(key);
    ValueType type = this.types.get(key);
    switch (type) {
      case NULL:
        return null;
      case RESOURCE_ARRAY:
      case BYTE:
      case BYTE_ARRAY:
      case BOOLEAN:
      case OBJECT_ARRAY:
      case OBJECT:
      case RESOURCE:
        throw new ConversionError(ValueType.DOUBLE, type, key);
      case STRING: return Double.parseDouble((String)value);
      case SHORT: return ((Short)value).doubleValue();
      case INTEGER: return ((Integer)value).doubleValue();
      // Longs above 2^53 lose precision as doubles. For example, 9007199254740993L gives
      // 9007199254740992.0.
      case LONG: return ((Long)value).doubleValue();
      case FLOAT: return ((Float)value).doubleValue();
      case DOUBLE: return (Double)value;
    }
    throw new IllegalStateException(String.format("can't convert value of type %s to %s for key %s", type, ValueType.DOUBLE, key));
  }
  
  public Double getAsRequiredDouble(String key) throws ConversionError {
    Double value = getAsDouble(key);
    if (value == null)
      throw new ConversionError(key, "value is missing (null)");
    return value;
  }

  public Float getAsFloat(String key) throws ConversionError {
    // null value: return null
    if (!containsKey(key))
      return null;
    
    Object value = get(key);
    ValueType type = this.types.get(key);
    switch (type) {
      case NULL:
        return null;
      case RESOURCE_ARRAY:
      case BYTE:
      case BYTE_ARRAY:
      case BOOLEAN:
      case OBJECT_ARRAY:
      case OBJECT:
      case RESOURCE:
        throw new ConversionError(ValueType.FLOAT, type, key);
      case STRING: return Float.parseFloat((String)value);
      case SHORT: return ((Short)value).floatValue();
      case INTEGER: return ((Integer)value).floatValue();
      case LONG: return ((Long)value).floatValue();
      case FLOAT: return (Float)value;
      // Doubles outside the float range become Infinity, and all other doubles are rounded to the
      // nearest float.
      case DOUBLE: return ((Double)value).floatValue();
    }
    throw new IllegalStateException(String.format("can't convert value of type %s to %s for key %s", type, ValueType.FLOAT, key));
  }
  

  public Boolean getAsBoolean(String key) throws ConversionError {
    // null value: return null
    if (!containsKey(key))
      return null;
    
    Object value = get(key);
    ValueType type = this.types.get(key);
    switch (type) {
      case NULL:
        return null;
      case RESOURCE_ARRAY:
        case BYTE:
        case BYTE_ARRAY:
      case STRING:
      case SHORT:
      case INTEGER:
      case LONG:
      case FLOAT:
      case DOUBLE:
      case OBJECT_ARRAY:
      case OBJECT:
      case RESOURCE:
        throw new ConversionError(ValueType.BOOLEAN, type, key);
      case BOOLEAN:
        return (Boolean) value;
    }
    throw new IllegalStateException(String.format("can't convert value of type %s to %s for key %s", type, ValueType.BOOLEAN, key));
  }
  
  public Boolean getAsRequiredBoolean(String key) throws ConversionError {
    Boolean value = getAsBoolean(key);
    if (value == null)
      throw new ConversionError(key, "value is missing (null)");
    return value;
  }

  public Boolean getAsBoolean(String key, boolean defaultValue) throws ConversionError {
    Boolean value = getAsBoolean(key);
    // defaultValue applies only to a missing key or a NULL value.
    return value != null ? value : defaultValue;
  }
  
  public byte[] getAsByteArray(String key) throws ConversionError {
    if (containsKey(key))
      throw new RuntimeException("Stub!");
    return null;
  }
  

  public Set<Map.Entry<String, Object>> valueSet() {
    // This is a live view of values only. Removing through it leaves the matching entry in types
    // behind.
    return this.values.entrySet();
  }
  
  public Set<String> keySet() {
    // This is also a live view of values only.
    return this.values.keySet();
  }

  public boolean isNull(String key) {
    // A missing key gives a null type here, so isNull is false for a missing key.
    return this.types.get(key) == ValueType.NULL;
  }

  @Override
  public int hashCode() {
    // Only values is hashed. This agrees with equals, because objects that are equal also have
    // equal values maps.
    return values.hashCode();
  }


  public Date getAsDay(String key) throws ConversionError {
    final String input = this.getAsString(key);
    if (input == null)
      return null;
    for (DateFormat format : DEFAULT_DAY_FORMATS) {
      try {
        // parse(String) accepts a matching prefix and ignores the rest, so "2020-01-05T10:00"
        // yields the day. The parser is lenient by default, so "2020-13-01" rolls over to
        // 2021-01-01. The formats are shared, so each parse holds its format's lock.
        synchronized (format) {
          return format.parse(input);
        }
      } catch (ParseException e) {
        // try the next format
      }
    }
    // This is reached only when every day format has rejected the input.
    throw new ConversionError(key, String.format("Can't find a suitable day parser for input %s", input));
  }

  
  /***
   * Pull a string from the {@link FieldValues} instance, and convert it to 
   * a {@link Date} using the given <b>format</b>.
   * 
   * If no suitable value corresponding to <i>key</i> is found, null is returned.
   * 
   * @param key
   * @param format the format used to parse the string
   * @return the parsed date, or null
   * @throws ConversionError if the string can't be parsed with <b>format</b>
   */
  public Date getAsDay(String key, DateFormat format) throws ConversionError {
    final String input = this.getAsString(key);
    if (input == null)
      return null;
    try {
      // The caller's format decides the time zone, the leniency and the accepted trailing text.
      return format.parse(input);
    } catch (ParseException e) {
      throw new ConversionError(key, String.format("cant convert to format %s", format));
    }
  }

  /**
   * Formats are tried in array order, and the first one that parses wins.
   */
  static private final DateFormat[] DEFAULT_DAY_FORMATS = new DateFormat[] {
    new SimpleDateFormat("yyyy-MM-dd", Locale.US)
  };
  
  static private final String[] DEFAULT_DATE_TIME_FORMATS_UTC = new String[] { 
    "yyyy-MM-dd HH:mmZ",
    "yyyy-MM-dd HH:mm:ss.SSSZ",
    "yyyy-MM-dd'T'HH:mm:ssZ",
    "yyyy-MM-dd'T'HH:mm:ss.SSSZ",
    "yyyy-MM-dd'T'HH:mm:ssZZZ",
    "yyyy-MM-dd'T'HH:mm:ssZZZZZ"
  };
  
  static private final String[] DEFAULT_DATE_TIME_FORMATS_LOCAL = new String[] { 
    "yyyy-MM-dd HH:mm:ss.SSS",
    "yyyy-MM-dd HH:mm:ss",
    "yyyy-MM-dd HH:mm",
    "yyyy-MM-dd'T'HH:mm:ss.SSS",
    "yyyy-MM-dd'T'HH:mm:ss"
  };
  
  
  /**
   * Pull a datetime string from the {@link FieldValues} instance, and convert it to
   * a {@link DateTime} instance in UTC, according to the following rules:
   * 
   * Missing key or null value -> null
   * Object, array, byte or boolean value -> ConversionError
   * Datetime string -> DateTime
   * Unparseable string -> ConversionError
   * Number -> DateTime (assumed to be the number of seconds since 1/1/1970)
   *
   * @param key a name to pull, or null to pull a root object.
   * @return a valid {@link DateTime} instance when a valid datetime string is found.
   * @throws ConversionError in case an array or an object is present, or a string is found
   * that can't be parsed as a datetime.
   */
  public DateTime getAsDateTime(String key) throws ConversionError {
    return getAsDateTime(key, UTC);
  }
  
  private static final TimeZone UTC = TimeZone.getTimeZone("UTC");

  private static final Logger logger = LoggerFactory.getLogger(FieldValues.class);

  // day parsing happens in UTC
  static {
    // Static initializers run in source order, so this block must stay below both
    // DEFAULT_DAY_FORMATS and UTC. If it moved above the UTC field, it would pass a null zone.
    DEFAULT_DAY_FORMATS[0].setTimeZone(UTC);
  }
  
  /**
   * Pull a datetime string from the {@link FieldValues} instance, and convert it to
   * a {@link DateTime} instance, according to the following rules:
   * 
   * Missing key or null value -> null
   * Object, array, byte or boolean value -> ConversionError
   * Datetime string -> DateTime
   * Unparseable string -> ConversionError
   * Number -> DateTime (seconds since 1/1/1970, only allowed with a UTC <b>timeZone</b>)
   * 
   * sets <b>timeZone</b> as the default time zone.
   *
   * @param key a name to pull, or null to pull a root object.
   * @param timeZone a valid timeZone to use as the default time zone
   * when the method finds a date lacking timezone information.
   * @return a valid {@link DateTime} instance when a valid datetime string is found.
   * @throws ConversionError in case an array or an object is present, or a string is found
   * that can't be parsed as a datetime.
   */
  public DateTime getAsDateTime(String key, TimeZone timeZone) throws ConversionError {
   if (timeZone == null)
      throw new IllegalArgumentException("timeZone can't be nil, you punk!");
   if (!containsKey(key))
      return null;

    final Object value = get(key);
    final ValueType type = this.types.get(key);
    switch (type) {
      case NULL:
        return null;
      case RESOURCE_ARRAY:
      case BYTE:
      case BYTE_ARRAY:
      case BOOLEAN:
      case OBJECT_ARRAY:
      case OBJECT:
      case RESOURCE:
        throw new ConversionError(ValueType.FLOAT, type, key);
      case STRING:
        // Every pattern below sees the string only after ISO8601Patch.patch has run on it. The
        // parse error message also shows that patched text.
        final String possiblyOffsettedInput = ISO8601Patch.patch((String)value);
        // Try ISO8601 first
        for (String formatPattern : DEFAULT_DATE_TIME_FORMATS_UTC) {
          // A new SimpleDateFormat is built for each attempt, so the shared pattern arrays hold
          // only strings and no parser state.
          final SimpleDateFormat dayFormat = new SimpleDateFormat(formatPattern, Locale.US);
          dayFormat.setTimeZone(UTC);
          try {
            // The offset in the string fixes the instant. The result is always expressed in UTC
            // here, even when the caller passed another timeZone.
            return DateTime.forInstant(dayFormat.parse(possiblyOffsettedInput).getTime(), UTC);
          } catch (ParseException e) {
            // try the next format
          }
        }
        // Try non ISO8601 formats
        for (String formatPattern : DEFAULT_DATE_TIME_FORMATS_LOCAL) {
          final SimpleDateFormat dayFormat = new SimpleDateFormat(formatPattern, Locale.US);
          dayFormat.setTimeZone(timeZone);
          try {
            // With no offset in the string, the wall-clock time is read in timeZone, and the
            // result stays in that zone.
            return DateTime.forInstant(dayFormat.parse(possiblyOffsettedInput).getTime(), timeZone);
          } catch (ParseException e) {
            // try the next format
          }
        }
        throw new ConversionError(key, String.format("unable to parse '%s' as a valid datetime", possiblyOffsettedInput));
      case SHORT:
      case INTEGER:
      case LONG: {
        // Numeric values are epoch seconds, and they are accepted only when timeZone equals UTC.
        // Any other zone raises IllegalArgumentException rather than ConversionError.
        if (!timeZone.equals(UTC))
          throw new IllegalArgumentException("trying to interpret timestamps in a timezone other than UTC. You are probably doing something nasty");
        final Long seconds = this.getAsLong(key);
        // Seconds become milliseconds here. For example, 1500000000 becomes 1500000000000 ms.
        return DateTime.forInstant(seconds * 1000, timeZone);
      }
      case FLOAT:
      case DOUBLE: {
        if (!timeZone.equals(UTC))
          throw new IllegalArgumentException("trying to interpret timestamps in a timezone other than UTC. You are probably doing something nasty");
        final Double seconds = this.getAsDouble(key);
        // The fraction is kept down to the millisecond and then truncated by the cast. For
        // example, 1.5 s becomes 1500 ms, and 1.0009 s becomes 1000 ms.
        return DateTime.forInstant((long)(seconds * 1000), timeZone);
      }
    }
    throw new IllegalStateException(String.format("can't convert value of type %s to timestamp for key %s", type, key));
  }
 
  public Long getAsTimestampMilliseconds(String key) throws ConversionError {
    // This goes through the UTC overload, so numeric values are accepted and strings without an
    // offset are read as UTC.
    final DateTime dateTime = this.getAsDateTime(key);
    return dateTime == null ? null : dateTime.getMilliseconds(UTC);
  }
  
  public Long getAsTimestamp(String key) throws ConversionError {
    final DateTime dateTime = this.getAsDateTime(key);
    // The division truncates toward zero. For example, 1999 ms gives 1, and -1500 ms gives -1.
    return dateTime == null ? null : dateTime.getMilliseconds(UTC) / 1000;
  }
  
  /**
   * Returns the array corresponding to key <em>key</em> as a String array.
   * @param key the key whose value is to be converted to a String list.
   * @param defaultList the returned list default value, when the key is not found in the FieldValues object.
   * @return the converted array, or defaultList.
   * @throws ConversionError if a value conversion error occurs.
   */
  public List<String> getAsStringArray(String key, List<String> defaultList) throws ConversionError {
    // defaultList is returned both when the key is missing and when it is stored as NULL.
    final List<FieldValues> ary = this.getAsValuesArray(key);
    if (ary == null)
      return defaultList;
    List<String> result = new ArrayList<String>(ary.size());
    // Each element is expected to be an inline value under the null key. An element without that
    // key contributes a null entry rather than an error.
    for (FieldValues o : ary)
      result.add(o.getAsString(null));
    return result;
  }
  
  
  /**
   * Returns the array corresponding to key <em>key</em> as a String array.
   * @param key the key whose value is to be converted to a String list.
   * @return the converted array, or null when the key is not found.
   * @throws ConversionError if a value conversion error occurs.
   */
  public List<String> getAsStringArray(String key) throws ConversionError {
    List<FieldValues> ary = getAsValuesArray(key);
    if (ary == null)
      return null;
    // Each element is read from its null key, as in the overload that takes a default list.
    List<String> result = new ArrayList<String>(ary.size());
    for (FieldValues o : ary)
      result.add(o.getAsString(null));
    return result;
  }

  /**
   * Returns the array corresponding to key <em>key</em> as a Double array.
   * If any automatic conversion fails (for instance a String timestamp to double conversion), a
   * {@link ConversionError} will be thrown.
   * @param key the key whose value is to be converted to a Double list.
   * @return the converted array, or null when the key is not found.
   * @throws ConversionError if a value conversion error occurs.
   */
  public List<Double> getAsDoubleArray(String key) throws ConversionError {
    List<FieldValues> ary = getAsValuesArray(key);
    if (ary == null)
      return null;
    List<Double> result = new ArrayList<Double>(ary.size());
    // Each element is read as a double from its null key. A non-numeric string there makes
    // Double.parseDouble throw NumberFormatException.
    for (FieldValues o : ary)
      result.add(o.getAsDouble(null));
    return result;
  }
  
  
  // this is the default hashmap implementation
  private final Map<String, Object> values = new HashMap<String,Object>();
  /**
   * Each getter switches over every constant, so adding a constant means adding a case to each
   * switch.
   */
  private enum ValueType {
    NULL, 
    RESOURCE,
    RESOURCE_ARRAY, 
    STRING, 
    BYTE,
    BYTE_ARRAY,
    SHORT, 
    INTEGER, 
    LONG, 
    FLOAT, 
    DOUBLE, 
    BOOLEAN, 
    OBJECT, 
    OBJECT_ARRAY
  };
  /**
   * This map is paired with values key for key. Every put, putAll and remove updates both maps.
   */
  private final Map<String, ValueType> types = new HashMap<String, ValueType>();
  
  /**
   * This class encapsulates a conversion failure.
   * 
   *
   */
  public static final class ConversionError extends Exception {
    private ConversionError(ValueType expected, ValueType found, String key) {
      // The message looks like "Found type STRING, was expecting OBJECT for key foo".
      super(String.format("Found type %s, was expecting %s for key %s", found, expected, key));
      this.expected = expected;
      this.found = found;
      this.key = key;
    }
    private ConversionError(ValueType expected, ValueType found, String key, Throwable t) {
      super(String.format("Found type %s, was expecting %s for key %s", found, expected, key), t);
      this.expected = expected;
      this.found = found;
      this.key = key;
    }

    /**
     * Builds a ConversionError on a known key, with a message
     * explaining the error.
     * @param key the original key
     * @param message the message explaining the error
     */
    public ConversionError(String key, String message) {
      super("[" + key + "] " + message);
      this.key = key;
      // Errors built with a plain message carry no expected or found type.
      this.expected = null;
      this.found = null;
    }
    
    /**
     * Builds a ConversionError on a known key, and nests
     * an original exception that triggered this exception
     * @param key the original key
     * @param nestedException the original cause
     */
    public ConversionError(String key, Throwable nestedException) {
      super("[" + key + "] ", nestedException);
      this.key = key;
      this.expected = null;
      this.found = null;
    }
    private final ValueType expected;
    private final ValueType found; 
    private final String key;
  }
    
  @Override
  public String toString() {
    return this.toString(0);
  }
  
  private String toString(int depth) {
    // At depth 5 or more, only "..." is printed.
    if (depth >= 5)
      return "...";
      
    StringBuilder sb = new StringBuilder();
    int count = this.values.size();
    StringBuilder indent = new StringBuilder();
    for (int i = 0; i < depth; i++)
      indent.append(" ");
    String blankSpace = indent.toString();
    sb.append(blankSpace).append(String.format("[%d keys]:\n", count));
    // Keys are listed in HashMap iteration order, which is not insertion order.
    List<String> keys = new ArrayList<String>(this.values.keySet());
    for (int i = 0; i < count ; ++i) {
      String key = keys.get(i);
      ValueType type = this.types.get(key);
      Object value = this.values.get(key);
      sb.append(blankSpace).append(key).append(" = ").append("(").append(type.toString()).append(")").append(" ");
      switch (type) {
        case NULL:
          sb.append("null");
          break;
        case RESOURCE_ARRAY:
        case STRING:
        case BYTE:
        case BYTE_ARRAY:
        case SHORT:
        case INTEGER:
        case LONG:
        case FLOAT:
        case DOUBLE:
        case BOOLEAN:
        case RESOURCE:
          sb.append(value.toString());
          break;
        case OBJECT_ARRAY:
          try {
            final List<FieldValues> ary = this.getAsValuesArray(key);
            sb.append("[").append(ary.size()).append(" entries").append("]");
          } catch (ConversionError e) {
            sb.append("error");
          }
          break;
        case OBJECT:
          // Nested objects are not expanded, and arrays below show only their entry count.
          sb.append("[...]");
          break;
      }
      sb.append("\n");
    }
    return sb.toString();
  }
  
  public JSONObject getAsJSONObject(String key) throws ConversionError {
    
    if (!containsKey(key))
      return null;
    
    Object value = get(key);
    ValueType type = this.types.get(key);
    switch (type) {
      case RESOURCE_ARRAY:
      case STRING:
      case BYTE:
      case BYTE_ARRAY:
      case SHORT:
      case INTEGER:
      case LONG:
      case FLOAT:
      case DOUBLE:
      case BOOLEAN:
      case OBJECT_ARRAY:
        throw new ConversionError(key, String.format("can't convert %s to a JSONObject. Must be of type RESOURCE or OBJECT.", type));
      case NULL:
        return null;
      case OBJECT:
        try {
          return asJSONObject((FieldValues)value);
        } catch (JSONException e) {
          throw new ConversionError(key, e);
        }
      case RESOURCE:
        try {
          return asJSONObject((Resource)value);
        } catch (JSONException e) {
          throw new ConversionError(key, e);
        }
    }
    // Every case above either returns or throws, so this is reached only if a ValueType has no
    // case.
    return null;
  }
  
  public JSONArray getAsJSONArray(String key) throws ConversionError {
    
    if (!containsKey(key))
      return null;
    
    Object value = get(key);
    ValueType type = this.types.get(key);
    switch (type) {
      case RESOURCE_ARRAY:
        try {
          final JSONArray out = new JSONArray();
          final List<Resource> ary = (List<Resource>)value;
          for (Resource res : ary)
            out.put(asJSONObject(res));
          return out;
        } catch (JSONException e) {
          throw new ConversionError(key, e);
        }
      case STRING:
      case BYTE:
      case BYTE_ARRAY:
      case SHORT:
      case INTEGER:
      case LONG:
      case FLOAT:
      case DOUBLE:
      case BOOLEAN:
      case OBJECT:
      case RESOURCE:
        throw new ConversionError(key, String.format("can't convert %s to a JSONObject. Must be of type RESOURCE_ARRAY or OBJECT_ARRAY.", type));
      case NULL: return null;
      case OBJECT_ARRAY:
        try {
          final JSONArray out = new JSONArray();
          final List<FieldValues> ary = (List<FieldValues>)value;
          for (FieldValues fv : ary) {
            // special "inline" array
            if (containsAnInlineArray(fv)) {
              // An inline element carries its single value under the null key, so its type is
              // looked up with the null key too.
              switch (fv.types.get(null)) {
                case STRING: out.put((String)fv.get(null)); break;
                case BYTE:
                // Byte data has no JSON form here. This is an unchecked exception, not a
                // ConversionError.
                case BYTE_ARRAY: throw new RuntimeException("don't know how to insert a byte / byte array in JSON");
                case SHORT: 
                // SHORT is widened through getAsInteger, so the JSON side cannot tell it apart
                // from INTEGER.
                case INTEGER: out.put(fv.getAsInteger(null)); break;
                case LONG: out.put(fv.getAsLong(null)); break;
                case FLOAT: 
                // FLOAT is widened through getAsDouble, so a FLOAT is emitted as a double.
                case DOUBLE: out.put(fv.getAsDouble(null)); break;
                case BOOLEAN : out.put(fv.getAsBoolean(null)); break;
                // The cast selects the put(Object) overload, which appends a JSON null.
                case NULL: out.put((Object)null); break;
                case OBJECT_ARRAY: out.put(fv.getAsJSONArray(null)); break;
                case OBJECT: out.put(fv.getAsJSONObject(null)); break;
                case RESOURCE: out.put(asJSONObject((Resource)fv.values.get(null))); break;
                case RESOURCE_ARRAY:
                  out.put(fv.getAsJSONArray(null)); break;
              }
            } else {
              out.put(asJSONObject(fv));
            }
          }
          return out;
        } catch (JSONException e) {
          throw new ConversionError(key, e);
        }
    }
    return null;
  }
  
  /**
   * Tells whether the specified <em>fv</em> contains an inline array.
   * This happens when the FieldValues object holds a single value stored under the null key.
   * @param fv the FieldValues object to examine
   * @return true when this FieldValues object encapsulates an inline JSON array, false otherwise.
   */
  private static boolean containsAnInlineArray(FieldValues fv) {
    // The element must have exactly one key, and that key must be null. An element with a null key
    // plus other keys is treated as a normal object.
    return fv.keySet().contains(null) && fv.keySet().size() == 1;
  }
  
  /**
   * Returns the array corresponding to the value associated to key <em>key</em>. 
   * if the value is not an array, throws an error.
   * @param key the key whose value must be extracted as an array.
   * @return the unwrapped JSON array
   * @throws ConversionError if the value is not an array, or is missing or null.
   */
  public JSONArray getAsRequiredJSONArray(String key) throws ConversionError {
    final JSONArray array = getAsJSONArray(key);
    // ConversionError is thrown both for a missing key and for a stored NULL.
    if (array == null)
      throw new ConversionError(key, "value is empty (null)");
    return array;
  }
  
  private static JSONObject asJSONObject(Resource res) throws JSONException, ConversionError {
    JSONObject object = new JSONObject();
    // A Resource serializes as {"pk": identifier, "model": model, "fields": {...}}, and its fields
    // are converted recursively.
    object.put("pk", res.identifier());
    object.put("model", res.model());
    JSONObject fields = asJSONObject(res.fields());
    object.put("fields", fields);
    return object;
  }
  
  private void putInJSONObject(String key, JSONObject object) throws JSONException, ConversionError {
    if (!containsKey(key))
      return;
    
    final Object value = this.values.get(key);
    final ValueType type = this.types.get(key);
    switch (type) {
    case NULL:
      // JSONObject.put with a Java null removes the key, so JSONObject.NULL is needed to keep the
      // key with an explicit JSON null.
      object.put(key, JSONObject.NULL);
      break;
    case RESOURCE_ARRAY: {
        final JSONArray out = new JSONArray();
        final List<Resource> ary = (List<Resource>)value;
        for (Resource res : ary)
          out.put(asJSONObject(res));
        object.put(key, out);
      } break;
    case STRING:
    case SHORT:
    case INTEGER:
    case LONG:
    case FLOAT:
    case DOUBLE:
    case BOOLEAN:
      object.put(key, value);
      break;
    case BYTE:
    case BYTE_ARRAY:
      throw new ConversionError(key, String.format("can't convert %s to a JSONObject. Must be of type RESOURCE or OBJECT.", type));
    case OBJECT_ARRAY: {
        final JSONArray out = new JSONArray();
        final List<FieldValues> ary = (List<FieldValues>)value;
        for (FieldValues fv : ary) { 
          // special "inline" array
          if (containsAnInlineArray(fv)) {
            // For inline elements other than objects and resources, the raw stored value is
            // appended without the per-type conversion that getAsJSONArray applies.
            final Object o = fv.get(null);
            final ValueType inlineType = fv.types.get(null);
            if (inlineType == ValueType.OBJECT)
              out.put(asJSONObject((FieldValues)o));
            else if (inlineType == ValueType.RESOURCE)
              out.put(asJSONObject((Resource)o));
            else
              out.put(o);
          } else {
            out.put(asJSONObject(fv));
          }
        }
        object.put(key, out);
    } break;
    case OBJECT:
      object.put(key, asJSONObject((FieldValues)value));
      break;
    case RESOURCE:
        object.put(key, asJSONObject((Resource)value));
        break;
    }
  }
  
  private static JSONObject asJSONObject(FieldValues values) throws JSONException, ConversionError {
    JSONObject result = new JSONObject();
    // Each key is written through putInJSONObject. Nested objects and arrays recurse into this
    // method.
    Set<String> keys = values.values.keySet();
    for (String key : keys)
      values.putInJSONObject(key, result);
    return result;
  }
}
