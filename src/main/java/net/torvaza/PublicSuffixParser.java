/*
 * Decodes a compact trie string into a map from domain to PublicSuffixType. parse calls
 * parseLabels from each top-level position until the input is used up. parseLabels reads one label
 * up to a separator and pushes it reversed onto the shared deque. When the separator is !, ?, : or
 * , it records the joined deque as a key, then recurses into children unless ? or , ends the
 * branch. Each call returns the number of characters it consumed and pops its label before
 * returning, so the deque always holds the caller's path.
 */
package net.torvaza;

import com.google.common.annotations.GwtCompatible;
import com.google.common.base.Joiner;
import com.google.common.collect.ImmutableMap;
import com.google.common.collect.Queues;
import com.google.thirdparty.publicsuffix.PublicSuffixType;

import java.util.Deque;

@GwtCompatible
public final class PublicSuffixParser {
  public static final Joiner joiner = Joiner.on("");

  public static int parseLabels(
      Deque<CharSequence> labels,
      CharSequence data,
      int dataOffset,
      ImmutableMap.Builder<String, PublicSuffixType> builder) {
    final int dataLen = data.length();

    int i = dataOffset;
    char type = 0;
    outer:
      while (i < dataLen) {
        switch (type = data.charAt(i)) {
        case '&': case '?': case '!':
        case ':': case ',':
          // & also ends a label but records no entry; children may still follow it.
          break outer;
        default:
        }
        
        i++;
      }

    CharSequence label = data.subSequence(dataOffset, i);
    labels.push(new StringBuilder(label).reverse());

    if (type == '!' || type == '?' || type == ':' || type == ',') {
      String domain = joiner.join(labels);

      if (domain.length() > 0) {
        builder.put(domain, PublicSuffixType.a(type));
      }
    }

    // Consume this separator
    i++;

    // A ? or , ends this branch; otherwise child labels follow
    if (type != '?' && type != ',') {
      while (i < dataLen) {
        i += parseLabels(labels, data, i, builder);
        
        // Reads the character after each child, so every child list must be closed by ? or ,
        // before the input ends.
        if (data.charAt(i) == '?' || data.charAt(i) == ',') {
          // Consume separator
          i++;
          break;
        }
      }
    }

    labels.pop();

    return i - dataOffset;
  }

  public static ImmutableMap<String, PublicSuffixType> parse(CharSequence data) {
    ImmutableMap.Builder<String, PublicSuffixType> builder = ImmutableMap.builder();
    int l = data.length();

    for (int i = 0; i < l;) {
      Deque<CharSequence> labels =  Queues.newArrayDeque();
      
      i += parseLabels(labels, data, i, builder);
    }

    return builder.build();
  }

}
