/*
 * Matches a chain of child nodes against an input string. Each child is given the suffix left by
 * the one before it, and repeated isEditable() calls return the next alternative match. Children
 * come either from a factory lookup by token name or from clones of a template node. refresh()
 * resets the state from stringValue and has to run before the first isEditable(), because a fresh
 * object has count 0, which the greedy and max paths treat as exhausted. The mode sets the order
 * of alternatives: greedy and max start from the longest chain and back off, while non-greedy
 * grows a target length one child at a time. isValid() instead makes one pass in which every child
 * must match.
 */
package norrirex.shoppinglist;

import java.text.ParseException;
import java.util.Enumeration;
import java.util.Vector;

/// <summary>
/// Matches a child element between a minimum and a maximum number of times.
/// </summary>
public class CountedMatcher extends ConfigNode
  {
  /**
   * Bounds on the number of children in an accepted chain; both are part of the name built in the
   * constructors.
   */
  int minCount = 1;
  int maxCount = 1;
  /**
   * Number of children in the current chain. refresh() sets -1 to mean no child has been created
   * yet. In the greedy and max paths, 0 means every alternative has been used up.
   */
  int count = 0;
  /**
   * Target chain length for non-greedy matching. It starts at minCount and grows only after a
   * chain of the current length has matched.
   */
  int outerCount = 1;
  int mode = 2;  // 0=greedy, 1=non-greedy, 2=max
  /**
   * Set by non-greedy matching once a chain of outerCount children has matched. This is what
   * allows a try at outerCount+1 when backtracking empties the chain.
   */
  boolean extensible = false;
  /**
   * Set by max matching after any success, so the empty match is offered only if nothing matched
   * before it.
   */
  boolean emptyMatched = false;

  /**
   * Only used when template is null: newElement() then asks the factory for a node by this token
   * name.
   */
  String tokenName = null;
  PatternRegistry factory = null;
  ConfigNode template = null;

  public CountedMatcher( String tokenName, PatternRegistry factory, int min, int max, int mode )
    {
    this.tokenName = tokenName;
    this.factory = factory;
    // For example, token "digit" with min 1, max 3 and mode 0 gives the name "digit:1:3:0".
    this.name = tokenName + ":" + String.valueOf(min) + ":" + String.valueOf(max) + ":" + String.valueOf(mode);
    minCount = min;
    maxCount = max;
    this.mode = mode;
    }

  public CountedMatcher( ConfigNode pattern, int min, int max, int mode )
    {
    this.template = pattern;
    this.name = pattern.getId() + ":" + String.valueOf(min) + ":" + String.valueOf(max) + ":" + String.valueOf(mode);
    minCount = min;
    maxCount = max;
    this.mode = mode;
    }

  /**
   * Builds a new matcher with the same child source, bounds and mode; no children or matching
   * state are carried over.
   */
  public Object clone()
    {
    if (template != null) return new CountedMatcher( template, minCount, maxCount, mode );
    else return new CountedMatcher( tokenName, factory, minCount, maxCount, mode );
    }

  public void refresh()
    {
    // The whole input remains and nothing has been matched yet.
    suffix = stringValue;
    qualifier = "";
    count = -1;
    outerCount = minCount;
    children = new Vector();
    extensible = false;
    emptyMatched = false;
    }

  public boolean isValid()
    {
    // The child elements are not created during refresh(),
    // they are created as they are iterated.

    refresh();

    // count goes from -1 to 0, so the loop below counts the children matched in this pass.
    count++;

    // Stops when the input is used up or maxCount children have matched. For example, with max 3
    // and children that each take one character of "abcd", count reaches 3 and "d" remains.
    while (!suffix.equals("") && count<maxCount)
      {
      ConfigNode child = newElement();
      child.setStringValue( suffix );
      children.add( child );

      // On success the child's remainder becomes the input for the next child, and its qualifier
      // is appended to the result.
      if (child.isEditable())
        {
        count++;
        suffix = child.getSuffix();
        qualifier += child.getQualifier();
        continue;
        }

      // A child that fails ends the whole call with false, however many children had already
      // matched.
      suffix = null;
      qualifier = null;
      if (isVisible()) System.out.println( "Match all counter " + this + " could not match " + stringValue );
      return false;
      }

    // Reached when the input is empty or maxCount is hit; the chain is accepted only if it has at
    // least minCount children.
    if (count >= minCount)
      {
      if (isVisible()) System.out.println( "Match all counter " + this + " matched " + qualifier + " remains: " + suffix );
      return true;
      }

    if (isVisible()) System.out.println( "Match all counter " + this + " could not match " + stringValue + " (current>min)" );
    return false;
    }

  /**
   * Any mode other than 0 or 1 uses matchMax().
   */
  public boolean isEditable()
    {
    if (mode==0) return matchGreedy();
    if (mode==1)
      {
      return matchNonGreedy();
      }
    else         return matchMax();
    }

  public boolean matchNonGreedy()
    {
    // Counters get initialised lazily.

    ConfigNode child;

    // With minCount 0, the first answer is the empty match. count becomes 0, so the next call
    // starts a real chain.
    if (count==-1 && minCount == 0)
      {
      qualifier = "";
      suffix = stringValue;
      count = 0;
      if (isVisible()) System.out.println( "Next match non greedy counter " + this + " matched " + qualifier + " remains: " + suffix );
      return true;
      }

    // Starts a chain with one child on the full input. outerCount is raised to 1 when it was 0
    // (minCount 0), because a target length of 0 was already served by the empty match.
    if (count<1)
      {
      child = newElement();
      child.setStringValue( stringValue );
      children.add( child );
      count = 1;
      if (outerCount==0) outerCount=1;
      }

    // A chain longer than maxCount has no valid answer.
    if (count > maxCount)
      {
      suffix = null;
      qualifier = null;
      if (isVisible()) System.out.println( "Next match non greedy counter " + this + " could not match " + stringValue );
      return false;
      }

    child = (ConfigNode) children.get( count-1 );
    boolean childMatched = child.isEditable();
    if (isVisible() && childMatched) System.out.println( "Counter matched " + child +"-"+count + ": " +  child.getQualifier() + ", remains: " + child.getSuffix() );
    // Each failing last child is dropped, and the child before it is asked for its next result.
    while (!childMatched) 
      {
      // Backtrack.
      children.remove( child );
      count--;
      if (count<1) 
        {
        // The chain is empty. It may restart at a longer target only if the current target length
        // has matched at least once.
        if (!extensible)
          {
          suffix = null;
          qualifier = null;
          if (isVisible()) System.out.println( "Next match non greedy counter " + this + " could not match " + stringValue );
          return false;
          }
        else
          {
          // Restarts with one fresh child on the full input, now aiming for one more child than
          // before.
          extensible = false;
          outerCount++;
          if (outerCount > maxCount)
            {
            suffix = null;
            qualifier = null;
            if (isVisible()) System.out.println( "Next match non greedy counter " + this + " could not match " + stringValue );
            return false;
            }
          count = 1;
          child = newElement();
          child.setStringValue( stringValue );
          children.add( child );
          }
        }

      child = (ConfigNode) children.get( count-1 );
      childMatched = child.isEditable();
      if (isVisible() && childMatched) System.out.println( "Counter matched " + child +"-"+count + ": " +  child.getQualifier() + ", remains: " + child.getSuffix() );
      }

    // Matched the current target count?
    if (count==outerCount)
      {
      // A full-length chain has matched. extensible records this, so exhausting this length later
      // may move to outerCount+1.
      extensible = true;
      suffix = child.getSuffix();
      qualifier = joinMatched();
      if (isVisible()) System.out.println( "Next match non greedy " + this + " matched " + qualifier + " remains: " + suffix );
      return true;
      }

    // The chain is still shorter than outerCount. A child is added on the last child's remainder,
    // and the recursion below goes through isEditable() back into this method to match it.
    suffix = child.getSuffix();
    count++;
    child = newElement();
    // Add one more child for the next level,
    // then call yourself recursively.
    child.setStringValue( suffix );
    children.add( child );

    // Recursive call.
    return isEditable();
    }

  public boolean matchGreedy()
    {
    // Counters get initialised lazily.
    ConfigNode child;

    // The first call builds one child on the full input. A later call with count 0 means the empty
    // match was already returned or the chain was exhausted, so no alternative is left.
    if (count==-1)
      {
      child = newElement();
      child.setStringValue( stringValue );
      children.add( child );
      count = 1;
      }
    else if (count==0)
      {
      // if this fails, there nothing we can do.
      qualifier = null;
      suffix = null;
      if (isVisible()) System.out.println( "Next match greedy counter " + this + " could not match " + stringValue );
      return false;
      }

    // Get the next CounterElement from the array.
    child = (ConfigNode) children.get( count - 1 );

    // Calling isEditable() again on a child that already matched is how the chain backs off: on
    // later calls the child's next result decides.
    boolean childMatched = child.isEditable();
    if (isVisible() && childMatched) System.out.println( "Counter matched " + child +"-"+count + ": " +  child.getQualifier() + ", remains: " + child.getSuffix() );

    // Iterate through all the children. Stop at the first match
    // that fails from then on. At that point, the first match after
    // that is the candidate for the evaluation of the next element.
    while (childMatched && count < maxCount)
      {
      // Extends the chain as far as children keep matching, up to maxCount, each new child taking
      // the previous remainder.
      suffix = child.getSuffix();

      child = newElement();
      child.setStringValue( suffix );
      children.add( child );
      count++;

      childMatched = child.isEditable();
      if (isVisible() && childMatched) System.out.println( "Counter matched " + child +"-"+count + ": " +  child.getQualifier() + ", remains: " + child.getSuffix() );
      };

    if (!childMatched)
      {
      // The last child failed, so it is removed and the chain ends at the previous child, which
      // keeps its last successful match.
      children.remove( child );
      count--;

      // The chain is empty. minCount 0 makes the empty match the last alternative, and the next
      // call then sees count 0 and fails.
      if (count == 0)
        {
        // if this fails there is nothing else we can do.
        if (minCount == 0)
          {
          // If minCount is 0, this is a valid match.
          qualifier = "";
          suffix = stringValue;
          if (isVisible()) System.out.println( "Next match greedy counter " + this + " matched " + qualifier + " remains: " + suffix );
          return true;
          }

        qualifier = null;
        suffix = null;
        if (isVisible()) System.out.println( "Next match greedy counter " + this + " could not match " + stringValue );
        return false;
        }
      }

    // A chain shorter than minCount is not accepted; the recursion backs off into the previous
    // child's next result.
    if (count<minCount || count > maxCount)
      {
      // look for the next instance.
      return isEditable();
      }

    // The result is the qualifiers of all children joined in order, and the last child's remainder
    // is left over.
    child = (ConfigNode) children.get( count - 1 );
    qualifier = joinMatched();
    suffix = child.getSuffix();
    if (isVisible()) System.out.println( "Next match greedy counter " + this + " matched " + qualifier + " remains: " + suffix );
    return true;
    }

  public boolean matchMax()
    {
    // Counters get initialised lazily.
    ConfigNode child;

    // Same start as matchGreedy; the difference is how failure of the last child and the empty
    // match are handled.
    if (count==-1)
      {
      child = newElement();
      child.setStringValue( stringValue );
      children.add( child );
      count = 1;
      }
    else if (count==0)
      {
      // if this fails, there nothing we can do.
      qualifier = null;
      suffix = null;
      if (isVisible()) System.out.println( "Next match max counter " + this + " could not match " + stringValue );
      return false;
      }

    // Get the next CounterElement from the array.
    child = (ConfigNode) children.get( count - 1 );

    boolean childMatched = child.isEditable();
    if (isVisible() && childMatched) System.out.println( "Counter matched " + child +"-"+count + ": " +  child.getQualifier() + ", remains: " + child.getSuffix() );

    // Iterate through all the children. Stop at the last match
    // that fails and set that last match as the evaluator for the next element.
    boolean atLeastOneMatch = childMatched;
    // atLeastOneMatch stays false only when the last child fails on its first retry.
    while (childMatched && count < maxCount)
      {
      atLeastOneMatch = true;
      suffix = child.getSuffix();

      child = newElement();
      child.setStringValue( suffix );
      children.add( child );
      count++;

      childMatched = child.isEditable();
      if (isVisible() && childMatched) System.out.println( "Counter matched " + child +"-"+count + ": " +  child.getQualifier() + ", remains: " + child.getSuffix() );
      }

    if (!childMatched)
      {
      children.remove( child );
      count--;

      // The empty match is allowed only when minCount is 0 and no earlier call returned a match.
      if (count == 0)
        {
        // if this fails there is nothing else we can do.
        if (emptyMatched || minCount!=0) 
          {
          qualifier = null;
          suffix = null;
          if (isVisible()) System.out.println( "Next match max counter " + this + " could not match " + stringValue );
          return false;
          }

        // If minCount is 0, this is a valid match.
        qualifier = "";
        suffix = stringValue;
        if (isVisible()) System.out.println( "Next match max counter " + this + " matched " + qualifier + " remains: " + suffix );
        emptyMatched = true;
        return true;
        }
      }

    // Unlike matchGreedy, a failed retry of the last child does not return the shorter prefix. The
    // call recurses instead, asking the child before it for its next result.
    if (!atLeastOneMatch || count<minCount || count > maxCount)
      {
      return isEditable();
      }

    child = (ConfigNode) children.get( count - 1 );
    qualifier = joinMatched();
    suffix = child.getSuffix();
    // Any success rules out a later empty match.
    emptyMatched  = true;
    if (isVisible()) System.out.println( "Next match max counter " + this + " matched " + qualifier + " remains: " + suffix );
    return true;
    }

  /**
   * Concatenates the qualifiers of every child in chain order.
   */
  private String joinMatched()
    {
    StringBuffer q = new StringBuffer();
    Enumeration e = children.elements();
    while (e.hasMoreElements()) 
      {
      ConfigNode ce = (ConfigNode) e.nextElement();
      q.append( ce.getQualifier() );
      }
    return q.toString();
    }

  private ConfigNode newElement()
    {
    try
      {
      // Each call yields a separate child, either a clone of the template or a fresh factory node.
      return template==null ? factory.getConfigNode(tokenName) : (ConfigNode) template.clone();
      }
    catch (ParseException ex)
      {
      ex.printStackTrace();
      // A factory ParseException does not propagate. A CharMatcher named "_error_" with arguments
      // (char)0 and (char)255 is returned in place of the child.
      return new CharMatcher( "_error_", (char)0, (char)255 );
      }
    }
  }
