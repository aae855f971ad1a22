/*
 * Generic type that joins MemberContainer and Annotated and adds no members.
 */
package reflect;

public interface ClassifierType<T> extends MemberContainer, Annotated {}
