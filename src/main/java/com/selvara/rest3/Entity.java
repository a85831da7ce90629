/*
 * Describes a named record: its fields and keys as ContentValues, its named relations to other
 * entities, and the relation names that were explicitly cleared. Builder collects these step by
 * step, and build copies them into an EntityImp. A relation name is either to-one or to-many, and
 * the builder refuses to use one name for both. Clearing a name drops either kind and records it,
 * and build turns each recorded name into an UNKNOWN-typed RelationImp.
 */
package com.selvara.rest3;

import android.content.ContentValues;
import android.text.TextUtils;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;

public interface Entity {

  String name();
  ContentValues fields();
  ContentValues keys();
  Map<String, Relation> relations();
  List<Relation> clearedRelations();

  /**
   * TO_ONE and TO_MANY come from ToOneRelationImp and ToManyRelationImp; UNKNOWN comes from
   * RelationImp, which build uses for cleared names.
   */
  interface Relation {

    enum Type {UNKNOWN, TO_MANY, TO_ONE}

    String getName();

    Type getType();

  }

  interface ToManyRelation extends Relation {
    List<Entity> getRelatedEntities();
  }

  interface ToOneRelation extends Relation {
    Entity getRelatedEntity();
  }

  @SuppressWarnings("unused")
  class Builder {

    /**
     * UTC fixes the day regardless of the device's zone. For example, a Date at 23:30 UTC is
     * written as that UTC day even where local UTC+2 time is already the next day.
     */
    private static final DateFormat dayDateFormatter = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
    static {
      dayDateFormatter.setTimeZone(TimeZone.getTimeZone("UTC"));
    }

    private String name;
    private ContentValues keys = new ContentValues();
    private ContentValues fields = new ContentValues();
    private Map<String, ToManyRelationImp> toManyRelations = new HashMap<String, ToManyRelationImp>();
    private Map<String, ToOneRelationImp> toOneRelations = new HashMap<String, ToOneRelationImp>();
    /**
     * Holds names cleared and not set again since; clearRelation adds a name, and relatedTo and
     * accumulateRelatedTo remove it.
     */
    private final Set<String> clearedRelations = new HashSet<String>();

    /** @deprecated should be used with an argument: Builder(name) */
    @Deprecated
    public Builder() {
    }
    public Builder(String name) {
      this.name = name;
    }
    /** should not be used. @see public Builder(String name) */
    @Deprecated
    public Builder name(String name) {
      this.name = name;
      return this;
    }
    public Builder putKey(String name, String value) {
      keys.put(name, value);
      return this;
    }
    public Builder putKey(String name, Long value) {
      keys.put(name, value);
      return this;
    }
    public Builder putKey(String name, Integer value) {
      keys.put(name, value);
      return this;
    }
    /**
     * A null value is stored with putNull, so the name is present in fields with a null value
     * rather than left out.
     */
    public Builder putField(String name, String value) {
      if (value == null) {
        fields.putNull(name);
      } else {
        fields.put(name, value);
      }
      return this;
    }
    public Builder putField(String name, Long value) {
      if (value == null) {
        fields.putNull(name);
      } else {
        fields.put(name, value);
      }
      return this;
    }
    public Builder putField(String name, Integer value) {
      if (value == null) {
        fields.putNull(name);
      } else {
        fields.put(name, value);
      }
      return this;
    }
    public Builder putField(String name, Boolean value) {
      fields.put(name, value);
      return this;
    }
    public Builder putField(String name, Float value) {
      fields.put(name, value);
      return this;
    }
    public Builder putField(String name, Double value) {
      fields.put(name, value);
      return this;
    }
    public Builder putDayField(String name, Date value) {
      if (value == null) {
        fields.putNull(name);
      } else {
        final String day;
        // SimpleDateFormat keeps mutable state while formatting, so the shared instance is locked
        // for each call.
        synchronized (dayDateFormatter) {
          day = dayDateFormatter.format(value);
        }
        fields.put(name, day);
      }
      return this;
    }
    public Builder putNullField(String name) {
      fields.putNull(name);
      return this;
    }
    /**
     * Sets or replaces the single entity under name, and a null entity clears the relation
     * instead. It throws IllegalStateException if name already holds a to-many relation.
     */
    public Builder relatedTo(String name, Entity related) {
      final ToManyRelation toManyRelation = toManyRelations.get(name);
      if (toManyRelation != null) {
        throw new IllegalStateException(String.format("Relation named '%s' already exists as a to-many relation", name));
      }
      if (related == null) {
        clearRelation(name);
      } else {
        clearedRelations.remove(name);
        toOneRelations.put(name, new ToOneRelationImp(name, related));
      }
      return this;
    }
    /**
     * Appends to the to-many list under name, creating the list on first use; repeated calls keep
     * order and duplicates. It throws if name already holds a to-one relation.
     */
    public Builder accumulateRelatedTo(String name, Entity related) {
      final ToOneRelation toOneRelation = toOneRelations.get(name);
      if (toOneRelation != null) {
        throw new IllegalStateException(String.format("Relation named '%s' already exists as a to-one relation", name));
      }
      ToManyRelationImp toManyRelation = toManyRelations.get(name);
      clearedRelations.remove(name);
      if (toManyRelation == null) {
        toManyRelation = new ToManyRelationImp(name);
        toManyRelations.put(name, toManyRelation);
      }
      toManyRelation.add(related);
      return this;
    }
    /**
     * After this, name may be reused as either kind. For example, accumulateRelatedTo("a", x),
     * clearRelation("a"), then relatedTo("a", y) leaves a to-one relation "a" and removes "a" from
     * the cleared set.
     */
    public Builder clearRelation(String name) {
      toManyRelations.remove(name);
      toOneRelations.remove(name);
      clearedRelations.add(name);
      return this;
    }
    /**
     * A null or empty name throws IllegalStateException. The two relation maps can be merged by
     * name without collisions because the builder keeps their names apart.
     */
    public Entity build() {
      if (TextUtils.isEmpty(name)) {
        throw new IllegalStateException("Entity must have a non empty 'name'");
      }
      final Map<String, Relation> relations = new HashMap<String, Relation>();
      relations.putAll(toOneRelations);
      relations.putAll(toManyRelations);
      final List<Relation> clearedRelations = new ArrayList<Relation>(this.clearedRelations.size());
      for(String name: this.clearedRelations) {
        clearedRelations.add(new RelationImp(name));
      }
      // EntityImp copies the fields and keys entries, so later putField or putKey calls on this
      // builder don't change the built entity.
      return new EntityImp(name, fields, keys, relations, clearedRelations);
    }

  }

  class ToOneRelationImp implements ToOneRelation {
    private final String name;
    private final Entity relatedEntity;
    /**
     * Private constructor, so only code inside Entity, such as Builder, creates these.
     */
    private ToOneRelationImp(String name, Entity relatedEntity) {
      this.name = name;
      this.relatedEntity = relatedEntity;
    }
    @Override
    public Entity getRelatedEntity() {
      return relatedEntity;
    }
    @Override
    public Type getType() {
      return Type.TO_ONE;
    }
    @Override
    public String getName() {
      return name;
    }
  }

  /**
   * getRelatedEntities returns a read-only view, so only Builder, through the private add, grows
   * the list.
   */
  class ToManyRelationImp implements ToManyRelation {
    private final String name;
    private final List<Entity> relatedEntities = new ArrayList<Entity>();
    private ToManyRelationImp(String name) {
      this.name = name;
    }
    @Override
    public List<Entity> getRelatedEntities() {
      return Collections.unmodifiableList(relatedEntities);
    }
    @Override
    public Type getType() {
      return Type.TO_MANY;
    }
    @Override
    public String getName() {
      return name;
    }
    private void add(Entity related) {
      relatedEntities.add(related);
    }
  }

  /**
   * fields and keys are returned as the entity's own ContentValues, while relations and
   * clearedRelations come back as read-only views.
   */
  class EntityImp implements Entity {

    private final ContentValues fields = new ContentValues();
    private final ContentValues keys = new ContentValues();
    private final Map<String, Relation> relations = new HashMap<String, Relation>();
    private final List<Relation> clearedRelations = new ArrayList<Relation>();
    private final String name;

    private EntityImp(
        String name,
        ContentValues fields,
        ContentValues keys,
        Map<String, Relation> relations,
        Collection<Relation> clearedRelations) {
      this.fields.putAll(fields);
      this.name = name;
      this.keys.putAll(keys);
      this.relations.putAll(relations);
      this.clearedRelations.addAll(clearedRelations);
    }

    @Override
    public ContentValues fields() {
      return fields;
    }
    @Override
    public String name() {
      return name;
    }
    @Override
    public ContentValues keys() {
      return keys;
    }
    @Override
    public Map<String, Relation> relations() {
      return Collections.unmodifiableMap(relations);
    }
    @Override
    public List<Relation> clearedRelations() {
      return Collections.unmodifiableList(clearedRelations);
    }
  }

  /**
   * Carries only a name, and its type is always UNKNOWN; build creates one for each cleared
   * relation name.
   */
  class RelationImp implements Relation {

    private final String name;

    public RelationImp(String name) {
      this.name = name;
    }
    @Override
    public String getName() {
      return name;
    }
    @Override
    public Type getType() {
      return Type.UNKNOWN;
    }

  }

}
