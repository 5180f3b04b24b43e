/*
 * Suggests /food arguments by position: subcommand names first, then each subcommand's options or
 * "<...>" placeholders for the values it expects. Suggestions pile up in one list from independent
 * checks on argument count and earlier words, then get filtered against what the player is typing.
 * canFormatNum is shared with FoodCommand so both pick the positional or field-name form of "set"
 * the same way.
 */
package org.solvotec.customfoods;

import java.util.LinkedList;
import java.util.List;
import java.util.stream.Collectors;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.command.TabCompleter;
import org.bukkit.potion.PotionEffectType;

public class FoodCompleter implements TabCompleter {
    @Override
    public List<String> onTabComplete(CommandSender commandSender, Command command, String label, String[] args) {
        List<String> completions = new LinkedList<>();
        if (args.length == 0) return completions;
        if (args.length == 1) {
            completions.add("set");
            completions.add("info");
            completions.add("setname");
            completions.add("adddescription");
            completions.add("effect");
        }
        if (args.length == 2) {
            if (args[0].equals("set")) {
                completions.add("<hunger> *<saturation> *<cooldown>");
                completions.add("hunger");
                completions.add("saturation");
                completions.add("cooldown");
            } else if(args[0].equals("effect")) {
                completions.add("list");
                completions.add("add");
                completions.add("remove");
            }
        }
        if (args.length >= 2) {
            if (args[0].equals("setname")) {
                completions.add("<name>");
            }
        }
        if (args.length == 3) {
            // A non-numeric second word is echoed back as the value placeholder, so "/food set
            // cooldown " suggests "<cooldown>".
            if (args[0].equals("set") && !canFormatNum(args[1])) {
                completions.add("<" + args[1].toLowerCase() + ">");
            } else if(args[0].equals("effect")) {
                if(args[1].equals("add")) {
                    completions.add("<effect> <amplifier> <duration>");
                    for(PotionEffectType n:PotionEffectType.values()) completions.add(n.getName());
                } else if(args[1].equals("remove")) {
                    completions.add("<index>");
                }
            }
        }
        if ((args.length == 3 || args.length == 4) && args[0].equals("set") && canFormatNum(args[1])) {
            completions.add((args.length == 3) ? "<saturation> *<cooldown>" : "<cooldown>");
        }
        if((args.length == 4 || args.length == 5) && args[0].equals("effect") && args[1].equals("add")) {
            completions.add((args.length == 4) ? "<amplifier> <duration>" : "<duration>");
        }
        // Placeholders always stay; other words stay if they contain the last argument, ignoring
        // case. Typing "se" as the first word keeps "set" and "setname" and drops the rest.
        return completions.stream().filter(s -> s.startsWith("<") || s.toLowerCase().contains(args[args.length - 1].toLowerCase())).collect(Collectors.toList());
    }

    /**
     * Parses with Integer.valueOf, so decimals, blanks and values outside the int range give
     * false.
     */
    public static boolean canFormatNum(String num) {
        try {
            Integer.valueOf(num);
            return true;
        } catch (NumberFormatException e) {
            return false;
        }
    }
}
