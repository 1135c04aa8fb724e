/*
 * Marker interface that extends Job and adds no members.
 */
package continuation

interface ChildJob : Job {  }
